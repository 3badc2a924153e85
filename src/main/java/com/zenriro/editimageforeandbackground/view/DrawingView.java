/*
 * A View that shows a bitmap and lets the user either paint strokes onto it with a brush point
 * held above the finger, or pan and pinch-zoom it, depending on CanvasActivity.zoomMode. During a
 * paint gesture the stroke grows in drawPath and onDraw previews it with drawPaint1. On finger
 * lift it is drawn for good into canvasBitmap through drawCanvas with drawPaint, which
 * firstsetupdrawing or setPaintAlpha give a bitmap shader. mScaleFactor and mPosX/mPosY drive
 * onDraw's transform, and onDraw stores the visible area in clipBounds_canvas, which onTouchEvent
 * needs to map touches into bitmap coordinates. setCanvasBitmap should run before layout, because
 * onSizeChanged rescales canvasBitmap and binds drawCanvas to it. changeScalefactorTranslate
 * resets the zoom and renders the view into a new bitmap of the original size.
 */
package com.zenriro.editimageforeandbackground.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenriro.editimageforeandbackground.activity.CanvasActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class DrawingView extends View {

    private static final String TAG = "PaintView";


    /**
     * Static, so every DrawingView shares one list; setupDrawing and firstsetupdrawing each
     * replace it with a new list holding the current drawPath.
     */
    public static ArrayList<Path> drawPathList;
    private int paintAlpha = 255;
    /**
     * The alpha byte is zero, so this color alone paints nothing visible; the shader setups
     * override it with opaque white.
     */
    private int paintColor = 0x00ffffff;

    private Canvas   tempcanvas;
    private Paint    circle, circle_offset;
    private float startX = 1.0f;
    private float startY = 1.0f;
    private float translateX = 0.0f;
    private float translateY = 0.0f;
    private ArrayList<Path> undonePaths = new ArrayList<Path>();
    public int screen_w;
    public int screen_h;

    /**
     * When 1, onDraw redraws the bitmap at the visible top-left corner for capture;
     * changeScalefactorTranslate sets it and EraseImage resets it to 0.
     */
    int MoveToZeroPosition = 0;
    float pointX = -100.0f;
    float pointY = -100.0f;
    /**
     * Radius of the finger marker dot, kept at 10 screen pixels by dividing by the scale in the
     * resize methods.
     */
    float pointcircle = 10.0f;
    float brushsize=30;

    private boolean zoomEnabled = false;




    float tempX = 0.0f;
    float tempY = 0.0f;
    Bitmap zoomedBitmap;

    //touchMove private field

    private float mX, mY;
    private static final float TOUCH_TOLERANCE = 5;
    private Canvas New_Canvas_Circle_draw;
    Rect clipBounds_canvas;

    Context context;
    Path drawPath1 = new Path(), drawPath = new Path();
    private Paint drawPaint, drawPaint1, canvasPaint;
    public Bitmap canvasBitmap;
    int originalheight;
    int originalwidth;
    int canvasWidth;
    int canvasHeight;

    int start = 0;
    int end = 0;
    boolean isIncrementing = false;
    boolean isOffsetDistance = false;
    TextPaint textPaint = new TextPaint();
    /**
     * Side of a box sized by display width in setCanvasBitmap; box_midPoint is always half of it.
     */
    int box_size=300;
    int box_midPoint=150;
    float size_of_brush = 40;
    Matrix matrix;

    private float mLastTouchX, mLastTouchY;
    private float mPosX, mPosY;
    private float mLastGestureX, mLastGestureY;
    private int mActivePointerId = -1;
    /**
     * Built during field initialisation; its ScaleListener multiplies mScaleFactor on each pinch
     * step.
     */
    private ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    /**
     * onScale clamps this to 1..5, but rescalecanvas can set it outside that range.
     */
    private float mScaleFactor = 1.f;
    float upX,upY;
    ImageView viewzoom;

    //offset distance between circle and brush
    int offsetDistance2=30;
    /**
     * Gap in screen pixels between finger and brush point; offsetDistance2 holds it divided by the
     * scale, in bitmap pixels.
     */
    int offsetDistance=30;

    //circle position
    float offset_x=100.f;
    /**
     * Finger position in bitmap coordinates, recomputed on every touch; the starting values only
     * place the markers before the first touch.
     */
    float offset_y=250.f;

    int D_width,D_height;
    Shader shader;
    private BlurMaskFilter blurMaskFilter;

    private ArrayList<Path> paths = new ArrayList<>();

    public DrawingView(Context context) {
        super(context);

    }

    /**
     * Stores the bitmap and target size without scaling; onSizeChanged does the first rescale.
     */
    public DrawingView(Context context, Bitmap bitmap,int height,int width) {
        super(context);
        this.context = context;
        setupDrawing();

        this.canvasBitmap=bitmap;
        this.originalheight=height;
        this.originalwidth=width;

    }


    /**
     * Width bands pick the box size, e.g. a 720 px wide display falls in the 500..799 band and
     * gets 200 with midpoint 100.
     */
    public void setCanvasBitmap(Bitmap bitmap,int height,int width,int pictureOffsetX,int pictureOffsetY,ImageView imageew,RelativeLayout mainLayoutBack) {

        this.canvasBitmap = bitmap;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        D_width = metrics.widthPixels;
        D_height = metrics.heightPixels;

        if(D_width<500)
        {
            box_size=100;
            box_midPoint=50;
        }
        else if(D_width<800){
            box_size=200;
            box_midPoint=100;
        }else if(D_width<1100){
            box_size=300;
            box_midPoint=150;
        }
        else { box_size=400;
            box_midPoint=200;}

        this.originalheight = height;
        this.originalwidth = width;
        System.out.println("Canvas canvasBitmap@@@@@@@@@@" + canvasBitmap.getWidth() + "Canvas canvasBitmap" + canvasBitmap.getHeight());
        // The mutable ARGB_8888 copy is needed because onSizeChanged and clear wrap canvasBitmap
        // in a Canvas, which requires a mutable bitmap.
        this.canvasBitmap = Bitmap.createScaledBitmap(canvasBitmap,this.originalwidth, this.originalheight, true).copy(Bitmap.Config.ARGB_8888, true);

    }

    public void setScreen_w(int screen_w) {
        this.screen_w = screen_w;
    }

    public void setScreen_h(int screen_h) {
        this.screen_h = screen_h;
    }


    /**
     * Builds two stroke paints: drawPaint commits strokes into the bitmap, and drawPaint1 is the
     * partly transparent preview that onDraw draws over the image.
     */
    private void setupDrawing() {

        // this will set up the drawing part
        setFocusable(true);
        setFocusableInTouchMode(true);
        drawPath = new Path();
        drawPaint = new Paint();

        drawPath1 = new Path();
        drawPaint1 = new Paint();

        drawPaint.setColor(paintColor);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(size_of_brush);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);

        drawPaint1.setColor(Color.parseColor("#8140FF4A"));
        drawPaint1.setAntiAlias(true);
        drawPaint1.setStrokeWidth(size_of_brush);
        drawPaint1.setStyle(Paint.Style.STROKE);
        drawPaint1.setStrokeJoin(Paint.Join.ROUND);
        drawPaint1.setStrokeCap(Paint.Cap.ROUND);


        canvasPaint = new Paint();


        // paths is the list Undo pops from.
        paths.add(drawPath);

        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(20);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setLinearText(true);

        circle=new Paint();
        circle.setAntiAlias(true);
        circle.setColor(Color.parseColor("#FFB6C1"));
        circle.setStyle(Paint.Style.FILL_AND_STROKE);


        circle_offset=new Paint();
        circle_offset.setColor(Color.parseColor("#d3d3d3"));
        circle_offset.setAntiAlias(true);
        circle_offset.setStyle(Paint.Style.FILL_AND_STROKE);
        circle_offset.setStrokeWidth(2f);
        circle_offset.setStrokeJoin(Paint.Join.ROUND);
        circle_offset.setStrokeCap(Paint.Cap.ROUND);




        drawPathList=new ArrayList<>();
        drawPathList.add(drawPath);



    }

    /**
     * Replaces the image with a blank transparent bitmap of the original size and rebinds
     * drawCanvas to it; originalwidth and originalheight must already be positive or createBitmap
     * throws.
     */
    public void clear() {


        drawPaint = new Paint(Paint.DITHER_FLAG);

        canvasBitmap = Bitmap.createBitmap(this.originalwidth, this.originalheight, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(canvasBitmap);

        drawPaint = new Paint();
        drawPaint.setAntiAlias(true);
        drawPaint.setDither(true);
        drawPaint.setColor(Color.RED);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        // Width 0 makes Android draw a one-pixel hairline whatever the zoom.
        drawPaint.setStrokeWidth(0);


        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(20);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.create(Typeface.createFromAsset(getContext().getAssets(), "fonts/Always In My Heart.ttf"), Typeface.BOLD));
        textPaint.setLinearText(true);
        invalidate();
    }

    //Texture style function: sets the given bitmap as the brush shader

    public void firstsetupdrawing(Bitmap bitmap) {


        drawPath = new Path();
        drawPaint = new Paint();

        drawPath1 = new Path();
        drawPaint1 = new Paint();

        setFocusable(true);
        setFocusableInTouchMode(true);


        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(size_of_brush);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);

        drawPaint1.setColor(Color.parseColor("#8140FF4A"));
        drawPaint1.setAntiAlias(true);
        drawPaint1.setStrokeWidth(size_of_brush);
        drawPaint1.setStyle(Paint.Style.STROKE);
        drawPaint1.setStrokeJoin(Paint.Join.ROUND);
        drawPaint1.setStrokeCap(Paint.Cap.ROUND);

        canvasPaint = new Paint();

        drawPathList=new ArrayList<>();
        drawPathList.add(drawPath);
        blurMaskFilter = new BlurMaskFilter(20.0f, BlurMaskFilter.Blur.NORMAL);
        drawPaint.setMaskFilter(blurMaskFilter);
        drawPaint.setColor(paintColor);
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
        // With a shader attached, only the color's alpha matters, so white makes the texture fully
        // opaque.
        drawPaint.setColor(Color.WHITE);
        drawPaint.setShader(shader);


    }
    /**
     * Resets drawPath and drawPaint to a 50 px anti-aliased paint and keeps a clamp shader over
     * the bitmap in the shader field only; drawPaint does not receive it here.
     */
    public void Magnify(Bitmap bitmap)
    {
        drawPaint =new Paint();
        drawPath=new Path();
        matrix = new Matrix();
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(50);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);

    }

    //size changed: rescale the bitmap and recreate the drawing canvases
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // canvasBitmap must be set by this point, since it is rescaled to one pixel beyond the
        // original size in each dimension.
        super.onSizeChanged(w, h, oldw, oldh);

        Log.e("hiyt wid-----------", screen_w + "dsgvdfg alex u will be happy" + screen_h);
        canvasBitmap =Bitmap.createScaledBitmap(canvasBitmap,originalwidth+1,originalheight+1,true);
        Bitmap.createBitmap(canvasBitmap.getWidth()+1, canvasBitmap.getHeight()+1, Bitmap.Config.ARGB_8888);
        // drawCanvas stays bound to this bitmap; if canvasBitmap is later replaced, committed
        // strokes go to the old one until the next size change or clear.
        drawCanvas = new Canvas(canvasBitmap);

        // A Canvas with no bitmap, used only by the resize methods; they check it for null before
        // the first layout.
        New_Canvas_Circle_draw=new Canvas();

    }


    private Canvas drawCanvas;

    /**
     * Sets only brushsize; size_of_brush and the paints change on the next resize call, unlike
     * setBrushSize.
     */
    public void Setstrokesize(int size){
        brushsize=size;

    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Transform order: scale about the pinch focus, or the last focus once the pinch ends,
        // then translate by the pan. E.g. scale 2, focus (100,100), mPosX 10: bitmap x 0 shows at
        // 100 + 2*(10-100) = -80.
        canvas.save();

        if (mScaleDetector.isInProgress()) {
            canvas.scale(mScaleFactor, mScaleFactor, mScaleDetector.getFocusX(), mScaleDetector.getFocusY());
        }
        else
        {
            canvas.scale(mScaleFactor, mScaleFactor, mLastGestureX, mLastGestureY);
        }

        canvas.translate(mPosX, mPosY);

        start = (canvas.getWidth() - canvasBitmap.getWidth()) / 2;
        end = (canvas.getHeight() - canvasBitmap.getHeight()) / 2;

        canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);

        // Read after the transform, so these bounds are the visible area in bitmap pixels, e.g.
        // scale 1 and mPosX -50 give left 50.
        clipBounds_canvas = canvas.getClipBounds();
        // Capture mode: hide the markers, wipe the frame and redraw the bitmap with its origin at
        // the visible top-left corner, so draw() into an offscreen bitmap starts from what the
        // user sees.
        if (MoveToZeroPosition == 1) {

            text();

            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.translate(clipBounds_canvas.left, clipBounds_canvas.top);
            canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);

        }

        // Pink dot under the finger and grey disc at the brush point above it, with the disc
        // radius half the scaled brush size, followed by the live preview stroke.
        canvas.drawCircle(offset_x,offset_y,pointcircle,circle);

        canvas.drawCircle(offset_x, offset_y-offsetDistance2, size_of_brush / 2, circle_offset);
        canvas.drawPath(drawPath, drawPaint1);

        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mScaleFactor == 1) {
            pointX = (int) event.getX();
            pointY = (int) event.getY();
            System.out.println("Path -------------- "+pointX+"  "+pointY);
        } else {
            pointX = (int) (event.getX() / mScaleFactor);
            pointY = (int) (event.getY() / mScaleFactor);
        }

        // Screen position divided by the scale plus the clip origin gives bitmap coordinates, e.g.
        // touch x 300 at scale 2 with clip left 100 gives 250. This needs onDraw to have run once
        // so clipBounds_canvas is set.
        offset_x=(int)((event.getX() / mScaleFactor +clipBounds_canvas.left));
        offset_y=(int)((event.getY() / mScaleFactor+clipBounds_canvas.top));


        // The brush point sits offsetDistance2 bitmap pixels above the finger; both the preview
        // and the committed stroke follow it, replacing the values computed above.
        pointX = offset_x;
        pointY = offset_y-offsetDistance2;


        // size_of_brush is brushsize divided by the scale, so a 40 px brush at scale 2 paints 20
        // bitmap pixels and looks the same width on screen.
        drawPaint.setStrokeWidth(size_of_brush);
        drawPaint1.setStrokeWidth(size_of_brush);



            isIncrementing =false;
            isOffsetDistance =false;

            // Restores the markers on every event, because ACTION_UP makes them transparent.
            circle.setColor(Color.parseColor("#FFB6C1"));
            circle_offset.setColor(Color.parseColor("#d3d3d3"));


        int action = event.getAction();
        // While zoomMode is false, touches paint strokes; otherwise they pan and zoom.
        if (!CanvasActivity.zoomMode) {
            circle.setColor(Color.parseColor("#FFB6C1"));
            circle_offset.setColor(Color.parseColor("#d3d3d3"));

            switch (event.getAction() & event.getActionMasked()) {


                case MotionEvent.ACTION_DOWN:

                    // A new stroke discards the paths Undo had set aside.
                    undonePaths.clear();

                    drawPath.moveTo(pointX, pointY);
                    invalidate();
                    break;

                case MotionEvent.ACTION_MOVE:
                    drawPath.lineTo(pointX, pointY);
                    invalidate();

                    break;

                case MotionEvent.ACTION_UP:
                    drawPath.lineTo(pointX, pointY);
                    // Commits the stroke into canvasBitmap with the shader paint, then resets
                    // drawPath so the preview stops showing it, and hides the markers until the
                    // next touch.
                    drawCanvas.drawPath(drawPath, drawPaint);
                    drawPath.reset();
                    circle.setColor(Color.TRANSPARENT);
                    circle_offset.setColor(Color.TRANSPARENT);
                    invalidate();


                    break;

            }
        }

        // Zoom Drawing View
        else {
            // Every event goes to the detector first so ScaleListener can update mScaleFactor
            // before the pan logic below.
            mScaleDetector.onTouchEvent(event);

            switch (event.getAction() & event.getActionMasked()) {

                case MotionEvent.ACTION_DOWN: {
                    if (!mScaleDetector.isInProgress()) {
                        final float x = event.getX();
                        final float y = event.getY();

                        mLastTouchX = x;
                        mLastTouchY = y;
                        // Tracking the pointer id keeps the pan tied to one finger when others
                        // join or leave.
                        mActivePointerId = event.getPointerId(0);
                    }
                    break;
                }

                case MotionEvent.ACTION_POINTER_DOWN: {
                    // A second finger starting a pinch records its focus as the pivot onDraw
                    // scales around.
                    if (mScaleDetector.isInProgress()) {
                        final float gx = mScaleDetector.getFocusX();
                        final float gy = mScaleDetector.getFocusY();

                        mLastGestureX = gx;
                        mLastGestureY = gy;
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // During a pinch only the pivot follows the focus; the break skips panning so
                    // zoom and drag don't combine.
                    if (mScaleDetector.isInProgress() && mScaleDetector.isInProgress()) {
                        final float gx = mScaleDetector.getFocusX();
                        final float gy = mScaleDetector.getFocusY();

                        final float oldgx = mLastGestureX;
                        final float oldgy = mLastGestureY;
                        invalidate();
                        mLastGestureX = gx;
                        mLastGestureY = gy;

                        System.out.println("move1:" + gx + "move2:" + gy);
                        break;
                    }

                    final int pointerIndex = event.findPointerIndex(mActivePointerId);
                    final float x = event.getX(pointerIndex);
                    final float y = event.getY(pointerIndex);
                    final float dx = x - mLastTouchX;
                    final float dy = y - mLastTouchY;

                    // The drag delta is measured in screen pixels; onDraw scales the pan offset, so
                    // it is divided by the scale to move the image as far as the finger.
                    mPosX += dx / mScaleFactor;
                    mPosY += dy / mScaleFactor;

                    invalidate();
                    mLastTouchX = x;
                    mLastTouchY = y;
                    break;
                }
                case MotionEvent.ACTION_UP:{
                    mActivePointerId = -1;
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    mActivePointerId = -1;
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // The index of the lifting pointer sits in the action's pointer-index bits.
                    final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == mActivePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        mLastTouchX = event.getX(newPointerIndex);
                        mLastTouchY = event.getY(newPointerIndex);
                        mActivePointerId = event.getPointerId(newPointerIndex);
                    } else {
                        final int tempPointerIndex = event.findPointerIndex(mActivePointerId);
                        // Re-reading the position by id keeps the next move delta from jumping
                        // when indexes shift.
                        mLastTouchX = event.getX(tempPointerIndex);
                        mLastTouchY = event.getY(tempPointerIndex);
                    }
                    break;
                }
            }
        }

        System.out.println("############## mScaleDetector OnTouch " + mScaleDetector + " mScaleFactor " + mScaleFactor);
        // Returning true keeps the view receiving the rest of each gesture's events.
        return true;

    }

    //get drawing alpha.............................................................................

    public int getPaintAlpha() {
        // Maps 0..255 onto a 0..40 control range, e.g. 255 gives 40 and 128 gives round(20.08) =
        // 20.
        return Math.round((float) paintAlpha / 255 * 40);
    }

    //set drawing alpha..............................................................................

    public void setPaintAlpha(int newAlpha, Bitmap bitmap) {
        // Inverse mapping, e.g. 20 gives round(127.5) = 128; with the shader set, this alpha sets
        // stroke opacity.
        paintAlpha = Math.round((float) newAlpha / 40 * 255);
        drawPaint.setColor(paintColor);

          Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);

        drawPaint.setColor(Color.WHITE);
        drawPaint.setAlpha(paintAlpha);
        drawPaint.setShader(shader);
    }

    //set the zoom enable.............................................................................

    public void setZoomEnabled(boolean zoomEnable) {
        zoomEnabled = zoomEnable;
    }


    /**
     * Starts a stroke on drawPath1 at the given point and draws it pink onto tempcanvas.
     */
    private void touchStart(float x, float y) {
        drawPath1 = new Path();
        drawPath1.reset();
        drawPath1.moveTo(x, y);
        mX = x;
        mY = y;
        drawPaint1.setColor(Color.parseColor("#FFB6C1"));
        tempcanvas.drawPath(drawPath1, drawPaint1);


    }

    private void touchMove(float x, float y) {

        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        // Points closer than 5 px on both axes are dropped; otherwise a quad to the midpoint
        // smooths the curve, e.g. from (0,0) to (8,2) it curves to (4,1) and then lines to (8,2).
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            drawPath1.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
            drawPath1.lineTo(mX, mY);
            tempcanvas.drawPath(drawPath1, drawPaint1);

        }
    }

    /**
     * Finishes drawPath1 with a transparent paint, then empties it for the next stroke.
     */
    private void touchUp() {
        drawPath1.lineTo(mX, mY);
        drawPaint1.setColor(Color.TRANSPARENT);
        tempcanvas.drawPath(drawPath1, drawPaint1);
        drawPath1.reset();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Multiplies by this step's span ratio and clamps to 1..5, e.g. 4 * 1.5 = 6 becomes 5;
         * then marker, brush and offset sizes are recomputed for the new scale.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scale the Canvas
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(1.0f, Math.min(mScaleFactor, 5.0f));
            System.out.println("############# ScaleListener " + mScaleFactor);

            resizePointCircle_OffsetCircle();
            ResizeDistanceOffset();

            invalidate();
            return true;
        }
    }

    public void rescalecanvas() {
        // Sets the scale to the reciprocal of the detector's last step factor, e.g. 1.25 gives
        // 0.8, bypassing onScale's clamp.
        mScaleFactor = mScaleDetector.getScaleFactor();
        System.out.println("##################### mScaleFactor " + mScaleFactor);
        mScaleFactor = 1 / mScaleFactor;
        System.out.println("##################### 1f/mScaleFactor " + mScaleFactor);
        invalidate();
    }


    /**
     * Expects zoomedBitmap already allocated, as changeScalefactorTranslate does. It blocks the
     * calling thread for one second, renders the whole view through onDraw into zoomedBitmap, and
     * writes it as sign.png in external storage. A failed write is only printed; the bitmap is
     * still returned and capture mode is switched off.
     */
    public Bitmap EraseImage() {



       SystemClock.sleep(1000);
       setDrawingCacheEnabled(true);
        buildDrawingCache();
        setDrawingCacheEnabled(false);
        Canvas canvas = new Canvas(zoomedBitmap);
        draw(canvas);
        try {
            FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/sign.png"));
            zoomedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MoveToZeroPosition = 0;
        return zoomedBitmap;
    }

    public Bitmap changeScalefactorTranslate() {
        //to change the mscalefactor

        MoveToZeroPosition = 1;
        rescalecanvas();


        //erase the image start with 0,0
        zoomedBitmap = Bitmap.createBitmap(this.originalwidth, this.originalheight, Bitmap.Config.ARGB_8888);
        System.out.println("canvasWidth" + canvasWidth + "canvasHeight" + canvasHeight);
        return EraseImage();

    }

    //setting the brush size
    public void setBrushSize(int brushSize) {
        brushsize=brushSize;
        resizePointCircle_OffsetCircle();
    }
    public void setOffsetDistanceSize(int distance) {
        // offsetDistance2 becomes the distance divided by the scale, e.g. 30 at scale 1.5 gives
        // 20.
        offsetDistance=distance;
       ResizeDistanceOffset();
    }

    public void resizePointCircle_OffsetCircle()
    {
        pointcircle=10/mScaleFactor;

        size_of_brush =brushsize;
        size_of_brush =(size_of_brush/mScaleFactor);
        drawPaint.setStrokeWidth(brushsize);

        System.out.println("########## x"+pointX+"  Y  "+pointY+"  brushsize  "+brushsize);

        if(New_Canvas_Circle_draw!=null)
        {
            New_Canvas_Circle_draw.drawCircle(offset_x,offset_y,pointcircle,circle);
            New_Canvas_Circle_draw.drawCircle(pointX, pointY, size_of_brush, circle_offset);
        }

        invalidate();
    }

    public  void ResizeDistanceOffset(){
        pointcircle=10/mScaleFactor;

        // The int cast truncates, e.g. 30 at scale 4 gives 7 rather than 7.5.
        offsetDistance2 =(int)(offsetDistance /mScaleFactor);
        // Moves the brush point at once so the grey disc follows the new gap before the next
        // touch.
        pointY=offset_y-offsetDistance2;
        System.out.println("########## x"+pointX+"  Y  "+pointY+" offsetDistance "+offsetDistance);
        if(New_Canvas_Circle_draw!=null)
        {
            New_Canvas_Circle_draw.drawCircle(pointX,pointY,offsetDistance2,circle_offset);
            New_Canvas_Circle_draw.drawCircle(offset_x,offset_y,pointcircle,circle);
        }
        invalidate();
    }
    //adding font style for texture
    public void text() {
        circle.setColor(Color.TRANSPARENT);
        circle_offset.setColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        Canvas canvas = new Canvas();
//background of the canvas
        canvas.drawPaint(paint);
// Use Color.parseColor to define HTML colors
        paint.setColor(Color.parseColor("#FFB6C1"));
        paint.setTypeface(Typeface.create(Typeface.createFromAsset(getContext().getAssets(), "fonts/Always In My Heart.ttf"), Typeface.BOLD));
        paint.setTextSize(16);
        canvas.drawText("My Text", 100, 100, paint);

    }

    // undo the path lines and sign
    public void Undo() {
        // Moves the most recent entry of paths into undonePaths; on an empty list it does nothing.
        if (paths.size() > 0) {
            undonePaths.add(paths.remove(paths.size() - 1));
            invalidate();
        }
    }
    public void clearcirclepaint()
    {
        // Hides both markers; circlepaint restores the same colors onTouchEvent uses.
        circle.setColor(Color.TRANSPARENT);
        circle_offset.setColor(Color.TRANSPARENT);

    }

    public void circlepaint()
    {
        circle.setColor(Color.parseColor("#FFB6C1"));
        circle_offset.setColor(Color.parseColor("#d3d3d3"));

    }

}

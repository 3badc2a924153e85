/*
 * A custom view that draws a picture, cuts a shape out of it with a mask, and overlays that
 * shape's border, which can be tinted or hidden. init loads the picture and picks a mask and
 * border pair from the static selection state in SelectedShapeBlur. onDraw composites the three
 * bitmaps on every frame. onTouchEvent and ScaleListener turn drags and pinches into mPosX, mPosY
 * and mScaleFactor, which move and scale the mask and border but not the picture. A local
 * broadcast receiver, registered only while the view is attached, and changebordercolor both
 * change the border's colour filter; init must run before the first frame draws anything.
 */
package com.zenriro.editimageforeandbackground.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.zenriro.editimageforeandbackground.R;
import com.zenriro.editimageforeandbackground.util.SelectedShapeBlur;

public class TutorialView extends View {

    private static final String TAG = "TutorialView";
    int width;
    int height;

    Canvas canvas = new Canvas();


    /*For zoom image*/
    private int mActivePointerId = -1;
    /**
     * Starting zoom for the mask and border layer, so they first appear at 60% size around the
     * picture's centre; ScaleListener keeps it between 0.3 and 1.1.
     */
    private float mScaleFactor = 0.6f;

    /**
     * Given CLEAR mode in init, so drawing the mask through it erases, rather than paints, the
     * pixels it covers.
     */
    private Paint mBackgroundPaint = new Paint();

    Bitmap mask;
    Bitmap border;
    Bitmap bitmap;
    /**
     * Zero is the default and the receiver treats it as no colour chosen, so a border set to fully
     * transparent black through changebordercolor is drawn untinted after the next visibility
     * broadcast.
     */
    int borderColor;
    float scale;
    /**
     * Static, so every TutorialView shares one pair; whichever instance drew last decides the
     * values.
     */
    static int canvasWidth;
    static int canvasHeight;


    Paint mBorderPaint = new Paint();
    private float mCx = 0, mCy = 0;

    /**
     * mPosX and mPosY add up drag distance from ACTION_MOVE; onDraw applies them after scaling, so
     * they are in scaled units.
     */
    private float mLastTouchX = 0, mLastTouchY = 0, mPosX = 0, mPosY = 0;

    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow; it changes
     * borderVisible and mBorderPaint.
     */
    public BroadcastReceiver mMessageReceiver = new ColorToggleReceiver();

    // Detect scaling events; set up for every constructor, since onTouchEvent calls it.
    private ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());

    public TutorialView(Context context) {
        super(context);
    }

    public TutorialView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TutorialView(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Listens for "custom-message" broadcasts only while attached, so a detached view, or one
     * whose screen is gone, is no longer held or told.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-message"));
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiver);
        super.onDetachedFromWindow();
    }

    private float mLastGestureX;
    private float mLastGestureY;
    Matrix matrix = new Matrix();
    /**
     * 0 means no gesture, 1 a one-finger drag, 2 a two-finger zoom; onTouchEvent sets it and
     * chooses how matrix is updated during ACTION_MOVE.
     */
    int mode = 0;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read by onDraw to decide whether the border is drawn; set by ColorToggleReceiver from the
     * "pos" extra.
     */
    boolean borderVisible = true;
    Matrix savedMatrix = new Matrix();
    PointF start = new PointF();
    PointF mid = new PointF();
    /**
     * Finger spacing when zoom mode starts, later the divisor for scale; zoom mode is entered only
     * when it is above 5 px, so it is never near zero.
     */
    float oldDist = 1f;

    /**
     * Must run before the first draw, because onDraw reads mask, border and bitmap. The static
     * selection state picks which mask and border are loaded.
     */
    public void init(Bitmap bitmap1) {

        // Custom views can skip onDraw by default, and without this line the composite would never
        // be drawn.
        setWillNotDraw(false);

        // The CLEAR-mode mask draw in onDraw erases pixels from the layer it draws into; a
        // hardware layer gives it an offscreen layer of its own to act on.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        bitmap = bitmap1;

        mBackgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mBackgroundPaint.setAntiAlias(false);

        // Two numbering schemes: when selectedactivity is false, custom_shape picks a pair of
        // raster images through changeimage; otherwise shape_no picks a raster mask and a vector
        // border rendered by getBitmapFromVectorDrawable.
        if ((!SelectedShapeBlur.selectedactivity)) {
            switch (SelectedShapeBlur.custom_shape) {
                case 1:
                    changeimage(R.drawable.img1, R.drawable.img_1);
                    break;
                case 2:
                    changeimage(R.drawable.img2, R.drawable.img_2);
                    break;
                case 3:
                    changeimage(R.drawable.img3, R.drawable.img_3);
                    break;
                case 4:
                    changeimage(R.drawable.img4, R.drawable.img_4);
                    break;
                case 5:
                    changeimage(R.drawable.img5, R.drawable.img_5);
                    break;
                case 6:
                    changeimage(R.drawable.img6, R.drawable.img_6);
                    break;
                case 7:
                    changeimage(R.drawable.img7, R.drawable.img_7);
                    break;
                case 8:
                    changeimage(R.drawable.img8, R.drawable.img_8);
                    break;
                case 9:
                    changeimage(R.drawable.img9, R.drawable.img_9);
                    break;
                case 10:
                    changeimage(R.drawable.img10, R.drawable.img_10);
                    break;
                case 11:
                    changeimage(R.drawable.img11, R.drawable.img_11);
                    break;
                case 12:
                    changeimage(R.drawable.img12, R.drawable.img_12);
                    break;
                case 13:
                    changeimage(R.drawable.img13, R.drawable.img_13);
                    break;
                case 14:
                    changeimage(R.drawable.img14, R.drawable.img_14);
                    break;
                case 15:
                    changeimage(R.drawable.img15, R.drawable.img_15);
                    break;
                case 16:
                    changeimage(R.drawable.img16, R.drawable.img_16);
                    break;
                case 17:
                    changeimage(R.drawable.img17, R.drawable.img_17);
                    break;
                case 18:
                    changeimage(R.drawable.img18, R.drawable.img_18);
                    break;
                case 19:
                    changeimage(R.drawable.img19, R.drawable.img_19);
                    break;
                case 20:
                    changeimage(R.drawable.img20, R.drawable.img_20);
                    break;
                case 21:
                    changeimage(R.drawable.img21, R.drawable.img_21);
                    break;
                case 22:
                    changeimage(R.drawable.img22, R.drawable.img_22);
                    break;
                case 23:
                    changeimage(R.drawable.img23, R.drawable.img_23);
                    break;
                case 24:
                    changeimage(R.drawable.img24, R.drawable.img_24);
                    break;
                case 25:
                    changeimage(R.drawable.img25, R.drawable.img_25);
                    break;
                case 26:
                    changeimage(R.drawable.img26, R.drawable.img_26);
                    break;
                case 27:
                    changeimage(R.drawable.img27, R.drawable.img_27);
                    break;
                case 28:
                    changeimage(R.drawable.img28, R.drawable.img_28);
                    break;
                case 29:
                    changeimage(R.drawable.img29, R.drawable.img_29);
                    break;
                case 30:
                    changeimage(R.drawable.img30, R.drawable.img_30);
                    break;
                case 31:
                    changeimage(R.drawable.img31, R.drawable.img_31);
                    break;
                case 32:
                    changeimage(R.drawable.img32, R.drawable.img_32);
                    break;
                case 33:
                    changeimage(R.drawable.img33, R.drawable.img_33);
                    break;
                default:
                    // An unknown custom_shape returns here, so the offsets below are not
                    // recomputed and mask and border keep their earlier values (null on a first
                    // call).
                    return;
            }
        } else {
            // This switch has no default, so an unmatched shape_no leaves mask and border as they
            // were but still goes on to compute the offsets below.
            switch (SelectedShapeBlur.shape_no) {
                case 1:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape_20);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_20);

                    break;
                case 2:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape_1);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_1);

                    break;
                case 3:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape_2);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_2);
                    break;

                case 4:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape_3);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_3);
                    break;

                case 5:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape_4);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_4);

                    break;
                case 6:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.save_04);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_4);

                    break;
                case 7:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape_6);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_6);

                    break;
                case 8:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape_7);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_7);

                    break;
                case 9:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape_22);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_22);

                    break;
                case 10:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape_9);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_9);

                    break;
                case 11:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape_10);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_10);

                    break;
                case 12:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape_11);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_11);

                    break;
                case 13:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape_12);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_12);

                    break;
                case 14:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.save_05);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_5);

                    break;
                case 15:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape_14);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_14);

                    break;
                case 16:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape_15);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_15);

                    break;
                case 17:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.save_06);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_6);

                    break;
                case 18:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape_17);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_17);

                    break;
                case 19:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.save_07);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_7);

                    break;
                case 20:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape_19);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_19);

                    break;
                case 21:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.save_08);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_8);

                    break;
                case 22:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.save_09);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_9);

                    break;

                case 23:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.save_010);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_10);

                    break;
                case 24:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.save_011);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_11);

                    break;
                case 25:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.save_012);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_12);

                    break;
                case 26:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.save_013);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_13);

                    break;
                case 27:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.save_014);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_14);

                    break;
                case 28:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.save_015);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_15);

                    break;
                case 29:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.save_016);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_16);

                    break;
                case 30:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.save_017);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_17);

                    break;
                case 31:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.save_018);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_18);

                    break;
                case 32:
                    mask = BitmapFactory.decodeResource(getResources(), R.drawable.save_019);
                    border = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_save_19);

                    break;
            }
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float dpHeight = metrics.heightPixels / getResources().getDisplayMetrics().density;
        float dpWidth = metrics.widthPixels / getResources().getDisplayMetrics().density;
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        // Integer centring of the picture on the display; for a 1080 px wide screen and an 800 px
        // wide bitmap, (1080 - 800) / 2 = 140, and a bitmap wider than the screen gives a negative
        // offset.
        offsetX = (width - bitmap1.getWidth()) / 2;
        offsetY = (height - bitmap1.getHeight()) / 2;

    }


    /**
     * Decodes both resources as raster bitmaps and replaces the current pair; it does not request
     * a redraw, so the new pair shows from the next invalidate on.
     */
    public void changeimage(int maskId, int borderId) {
        mask = BitmapFactory.decodeResource(getResources(), maskId);
        border = BitmapFactory.decodeResource(getResources(), borderId);
    }

    /**
     * Renders a drawable at its intrinsic size into a new ARGB_8888 bitmap, filling the whole
     * bitmap; it returns null when the resource yields no drawable. The intrinsic width and height
     * must be positive, because createBitmap rejects other sizes.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && drawable != null) {
            // Before Lollipop the drawable is wrapped for compat tinting and mutated, so changes
            // to it do not reach other users of the same resource.
            drawable = (DrawableCompat.wrap(drawable)).mutate();
        }
        Bitmap bitmap = null;
        if (drawable != null) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = null;
        if (bitmap != null) {
            canvas = new Canvas(bitmap);
        }
        if (drawable != null && canvas != null) {
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        if (drawable != null) {
            if (canvas != null) {
                drawable.draw(canvas);
            }
        }
        return bitmap;
    }

    /**
     * Touch input is tracked twice: mLastTouchX, mLastTouchY and mPosX, mPosY drive the
     * translation that onDraw applies, while start, savedMatrix, mode and matrix follow a separate
     * drag and zoom model. It invalidates and returns true on every event, which keeps the rest of
     * the gesture coming to this view after ACTION_DOWN.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Let the ScaleGestureDetector inspect all events.
        mScaleDetector.onTouchEvent(event);

        mCx = event.getX();
        mCy = event.getY();
        System.out.println("######### mcx" + mCx);
        System.out.println("######### mcy" + mCy);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // During a pinch the drag anchor is left alone, so the next plain move does not
                // jump from a stale focus point.
                if (!mScaleDetector.isInProgress()) {
                    final float x = event.getX();
                    final float y = event.getY();

                    mLastTouchX = x;
                    mLastTouchY = y;
                    mActivePointerId = event.getPointerId(0);
                }
                // Snapshot the matrix and touch start point; in drag mode each ACTION_MOVE
                // rebuilds matrix from this snapshot plus the total offset from start, so steps do
                // not add up twice.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                Log.d(TAG, "mode=DRAG");
                mode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mScaleDetector.isInProgress()) {
                    final float x1 = mScaleDetector.getFocusX();
                    final float y1 = mScaleDetector.getFocusY();
                    mLastGestureX = x1;
                    mLastGestureY = y1;

                }
                // Two fingers at (100,100) and (400,500) are 500 px apart; that is above 5, so
                // zoom mode starts with mid set to (250,300).
                oldDist = spacing(event);
                Log.d(TAG, "oldDist=" + oldDist);
                if (oldDist > 5f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = 2;
                    Log.d(TAG, "mode=ZOOM");
                }
                break;

            case MotionEvent.ACTION_UP:
                mActivePointerId = -1;
                mode = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Pointer indices shift as fingers lift, so the lifted pointer's index comes from
                // the action bits and is turned into a stable pointer id before it is compared
                // with mActivePointerId.
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mLastTouchX = event.getX(newPointerIndex);
                    mLastTouchY = event.getY(newPointerIndex);
                    mActivePointerId = event.getPointerId(newPointerIndex);
                } else {
                    // Another finger lifted, so the active pointer may now sit at a new index; it
                    // is looked up again and the anchor re-read from it.
                    final int tempPointerIndex = event.findPointerIndex(mActivePointerId);
                    mLastTouchX = event.getX(tempPointerIndex);
                    mLastTouchY = event.getY(tempPointerIndex);
                }
                mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only move if the ScaleGestureDetector isn't processing a gesture.
                if (!mScaleDetector.isInProgress()) {
                    // The index is looked up by id on every move, because it can change while the
                    // id stays fixed.
                    final int tempPointerIndex = event.findPointerIndex(mActivePointerId);
                    final float x = event.getX(tempPointerIndex);
                    final float y = event.getY(tempPointerIndex);

                    // For a last touch of (100,200) and a new one of (130,190), dx = 30 and dy =
                    // -10, so mPosX grows by 30 and mPosY drops by 10.
                    final float dx = x - mLastTouchX;
                    final float dy = y - mLastTouchY;

                    mPosX += dx;
                    mPosY += dy;

                    System.out.println("@@@@@@@@@@@ mposx " + mPosX);
                    System.out.println("@@@@@@@@@@@ mposy " + mPosY);


                    invalidate();


                    mLastTouchX = x;
                    mLastTouchY = y;
                }

                // While a pinch runs, only the gesture focus point is tracked; mPosX and mPosY
                // stay unchanged.
                if (mScaleDetector.isInProgress()) {
                    final float x1 = mScaleDetector.getFocusX();
                    final float y1 = mScaleDetector.getFocusY();
                    final float x2 = mLastGestureX;
                    final float y2 = mLastGestureY;


                    invalidate();
                    mLastGestureX = x1;
                    mLastGestureY = y1;

                    System.out.println("move1:" + x1 + "move2:" + y1);

                }

                if (mode == 1) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == 2) {
                    float newDist = spacing(event);
                    Log.d(TAG, "newDist=" + newDist);
                    if (newDist > 5f) {
                        // The matrix is restored to its zoom-start snapshot and scale is stored as
                        // the ratio of current to starting spacing; 600 px now against 500 px at
                        // the start gives 1.2.
                        matrix.set(savedMatrix);
                        scale = newDist / oldDist;
                        System.out.println("@@@@@@@@@ mid x " + mid.x + "@@@@@@@@@ mid y " + mid.y);

                    }
                }


                // These bounds are checked against the field canvas, not the canvas that onDraw
                // receives.
                if (mCx <= -50) {
                    mCx = -50;
                }
                if (mCy <= -50) {
                    mCy = -50;
                }
                if (canvas.getWidth() >= mCx) {
                    mCx = canvas.getWidth();
                }
                if (canvas.getHeight() >= mCy) {
                    mCy = canvas.getHeight();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = -1;
                break;
        }

        invalidate();
        return true;
    }

    /**
     * Straight-line distance between pointers 0 and 1, so the event must hold at least two
     * pointers; (100,100) and (400,500) give sqrt(300² + 400²) = 500.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        System.out.println("spacing x :---- " + x + "  spacing y :---- " + y);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of pointers 0 and 1 into the given PointF rather than returning a new
     * one; (100,100) and (400,500) give (250,300).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    // Left top Corner X,y

    int offsetX = 0;
    /**
     * Screen position that centres the picture, computed in init from the display size.
     */
    int offsetY = 0;

    /**
     * SRC_ATOP with the chosen colour keeps the border's own alpha but paints every visible border
     * pixel in that colour.
     */
    public void changebordercolor(int color) {
        borderColor = color;
        mBorderPaint.setColorFilter(new
                PorterDuffColorFilter(borderColor, PorterDuff.Mode.SRC_ATOP));
        invalidate();
    }

    /**
     * Allocates the mask and border bitmaps on every frame. Any exception, such as mask or border
     * still being null, is caught, so that frame is cut short without a crash.
     */
    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        try {

            // Both working bitmaps match the size of the mask or border they hold; the mask copy
            // is ALPHA_8, so it keeps only alpha.
            Bitmap mMask = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ALPHA_8);
            Bitmap output = Bitmap.createBitmap(border.getWidth(), border.getHeight(), Bitmap.Config.ARGB_8888);


            // Picture size scaled to this canvas's density; it also sets the pivot for the zoom
            // below.
            canvasWidth = bitmap.getScaledWidth(canvas);
            canvasHeight = bitmap.getScaledHeight(canvas);
            System.out.println("@@@@@@@@@@@@ width: " + canvasWidth);
            System.out.println("@@@@@@@@@@@@ width: " + canvasWidth);
            System.out.println("@@@@@@@@@@@@ height: " + canvasHeight);
            System.out.println("@@@@@@@@@@@@ height: " + canvasHeight);

            int left = (canvas.getWidth() - bitmap.getWidth()) / 2;
            int top = (canvas.getHeight() - bitmap.getHeight()) / 2;

            // The picture is drawn before the scale and translate, so panning and zooming move
            // only the mask and border layered above it.
            canvas.drawBitmap(bitmap, 0, 0, null);

            // Scaling pivots on the picture's centre: with a factor of 0.6 and a 1000 by 800
            // picture, the pivot is (500,400) and point (0,0) lands at (200,160). Because the
            // translate comes after, an mPosX of 30 moves the layer 18 px on screen.
            canvas.scale(mScaleFactor, mScaleFactor, canvasWidth / 2, canvasHeight / 2);

            canvas.translate(mPosX, mPosY);

            Canvas mMaskCanvas = new Canvas(mMask);

            // With DST_ATOP the result takes its alpha from the mask, and since mMask keeps only
            // alpha, it ends up holding the mask's coverage.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
            mMaskCanvas.drawBitmap(bitmap, 0, 0, null);
            mMaskCanvas.drawBitmap(mask, 0, 0, paint);
            paint.setXfermode(null);


            // Drawn through the CLEAR paint, so this erases part of the already drawn picture
            // instead of adding to it.
            canvas.drawBitmap(mMask, 0, 0, mBackgroundPaint);

            Canvas mBorderCanvas = new Canvas(output);
            // Drawn through mBorderPaint so the colour filter set by changebordercolor or the
            // receiver reaches the border.
            mBorderCanvas.drawBitmap(border, 0, 0, mBorderPaint);

            Log.e("mWidth", mask.getWidth() + "");
            Log.e("mHeight", mask.getHeight() + "");

            Log.e("tWidth", border.getWidth() + "");
            Log.e("tHeight", border.getHeight() + "");

            // When hidden, the border is simply not drawn; the receiver has also given it a
            // clearing filter.
            if (borderVisible) {
                System.out.println("Value " + borderVisible);
                canvas.drawBitmap(output, 0, 0, null);

            } else {
                if (!borderVisible) {
                    System.out.println("Value " + borderVisible);
                }
            }

        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the "pos" extra, defaulting to true, into borderVisible, updates the border filter to
     * match, then redraws.
     */
    class ColorToggleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            borderVisible = intent.getBooleanExtra("pos", true);
            if (borderVisible) {
                System.out.println("Value " + borderVisible);
                if (borderColor != 0) {
                    // A chosen colour tints the border through SRC_ATOP.
                    mBorderPaint.setColorFilter(new
                            PorterDuffColorFilter(borderColor, PorterDuff.Mode.SRC_ATOP));
                } else {
                    // A transparent colour under SRC_ATOP leaves every border pixel as it is, so
                    // the border shows in its own colours.
                    mBorderPaint.setColorFilter(new
                            PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP));

                }
            } else {
                if (!borderVisible) {
                    System.out.println("Value " + borderVisible);
                    // CLEAR mode makes every border pixel fully transparent, which hides the
                    // border even where the border bitmap is drawn.
                    mBorderPaint.setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR));
                }

            }

            invalidate();
        }
    }

    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor is cumulative: 0.6 times a step of 1.5 gives 0.9, and another step of 1.5
            // gives 1.35, which the clamp cuts to 1.1.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.3f, Math.min(mScaleFactor, 1.1f));
            // matrix holds the same clamped factor, replacing any translation it had.
            matrix.setScale(mScaleFactor, mScaleFactor);
            invalidate();
            return true;
        }
    }
}

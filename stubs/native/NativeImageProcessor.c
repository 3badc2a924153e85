/*
 * Stand-in for the native library NativeImageProcessor of the PhotoFilters library
 * (com.zomato.photofilters), which no package registry serves: the per-pixel work of the
 * sub-filters, called over JNI from
 * com.zomato.photofilters.imageprocessors.NativeImageProcessor.
 *
 * Every function works in place on width x height ARGB pixels (0xAARRGGBB), keeps alpha and
 * clamps each colour channel to 0..255. Plain C99, no dependency beyond jni.h and the C library.
 */
#include <jni.h>
#include <stdlib.h>

/* Rounds to the nearest whole level and clamps to 0..255. */
static int clamp_level(float v)
{
    if (!(v > 0.0f)) {
        return 0;
    }
    if (v >= 255.0f) {
        return 255;
    }
    return (int) (v + 0.5f);
}

static void throw_new(JNIEnv *env, const char *class_name, const char *message)
{
    jclass cls = (*env)->FindClass(env, class_name);
    if (cls != NULL) {
        (*env)->ThrowNew(env, cls, message);
    }
}

/*
 * Checks the arguments and pins the pixel array. Returns NULL with nothing to do (an empty image)
 * or with a Java exception pending (bad arguments); *count receives the number of pixels.
 */
static jint *lock_pixels(JNIEnv *env, jintArray pixels, jint width, jint height, jsize *count)
{
    long long n;

    if (pixels == NULL) {
        throw_new(env, "java/lang/NullPointerException", "pixels is null");
        return NULL;
    }
    if (width < 0 || height < 0) {
        throw_new(env, "java/lang/IllegalArgumentException", "negative width or height");
        return NULL;
    }
    n = (long long) width * (long long) height;
    if (n > (long long) (*env)->GetArrayLength(env, pixels)) {
        throw_new(env, "java/lang/IllegalArgumentException",
                  "pixels holds fewer than width * height entries");
        return NULL;
    }
    *count = (jsize) n;
    if (n == 0) {
        return NULL;
    }
    return (*env)->GetIntArrayElements(env, pixels, NULL);
}

static void unlock_pixels(JNIEnv *env, jintArray pixels, jint *data)
{
    (*env)->ReleaseIntArrayElements(env, pixels, data, 0);
}

static jint pack(jint argb, int r, int g, int b)
{
    return (jint) (((unsigned int) argb & 0xff000000u)
                   | ((unsigned int) r << 16) | ((unsigned int) g << 8) | (unsigned int) b);
}

#define RED(p) (((unsigned int) (p) >> 16) & 0xffu)
#define GREEN(p) (((unsigned int) (p) >> 8) & 0xffu)
#define BLUE(p) ((unsigned int) (p) & 0xffu)

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyBrightness(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jint value)
{
    jsize count = 0;
    jsize i;
    jint *data = lock_pixels(env, pixels, width, height, &count);
    (void) cls;
    if (data == NULL) {
        return;
    }
    for (i = 0; i < count; i++) {
        jint p = data[i];
        data[i] = pack(p, clamp_level((float) RED(p) + (float) value),
                       clamp_level((float) GREEN(p) + (float) value),
                       clamp_level((float) BLUE(p) + (float) value));
    }
    unlock_pixels(env, pixels, data);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyContrast(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jfloat factor)
{
    jsize count = 0;
    jsize i;
    jint *data = lock_pixels(env, pixels, width, height, &count);
    (void) cls;
    if (data == NULL) {
        return;
    }
    for (i = 0; i < count; i++) {
        jint p = data[i];
        data[i] = pack(p, clamp_level(((float) RED(p) - 128.0f) * factor + 128.0f),
                       clamp_level(((float) GREEN(p) - 128.0f) * factor + 128.0f),
                       clamp_level(((float) BLUE(p) - 128.0f) * factor + 128.0f));
    }
    unlock_pixels(env, pixels, data);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applySaturation(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jfloat factor)
{
    jsize count = 0;
    jsize i;
    jint *data = lock_pixels(env, pixels, width, height, &count);
    (void) cls;
    if (data == NULL) {
        return;
    }
    for (i = 0; i < count; i++) {
        jint p = data[i];
        float r = (float) RED(p);
        float g = (float) GREEN(p);
        float b = (float) BLUE(p);
        /* Rec. 601 luma weights. */
        float grey = 0.299f * r + 0.587f * g + 0.114f * b;
        data[i] = pack(p, clamp_level(grey + (r - grey) * factor),
                       clamp_level(grey + (g - grey) * factor),
                       clamp_level(grey + (b - grey) * factor));
    }
    unlock_pixels(env, pixels, data);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyColorOverlay(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jint depth,
        jfloat red, jfloat green, jfloat blue)
{
    jsize count = 0;
    jsize i;
    float add_r = (float) depth * red;
    float add_g = (float) depth * green;
    float add_b = (float) depth * blue;
    jint *data = lock_pixels(env, pixels, width, height, &count);
    (void) cls;
    if (data == NULL) {
        return;
    }
    for (i = 0; i < count; i++) {
        jint p = data[i];
        data[i] = pack(p, clamp_level((float) RED(p) + add_r),
                       clamp_level((float) GREEN(p) + add_g),
                       clamp_level((float) BLUE(p) + add_b));
    }
    unlock_pixels(env, pixels, data);
}

/*
 * Builds the 256-entry lookup table of the curve through the points x0, y0, x1, y1, ... in
 * points. Coordinates are clamped to 0..255, the points sorted by x, and of points sharing an x
 * the last one given is kept. Between points the curve is a cubic Hermite spline whose tangents
 * are the harmonic mean of the neighbouring slopes (0 at a peak or dip) and the end slopes at
 * the ends, which keeps it monotone wherever the points are; outside the points it is flat.
 * Returns 1 with lut filled, 0 when the curve is unset (null or fewer than two distinct x), or
 * -1 with a Java exception pending.
 */
static int build_curve(JNIEnv *env, jfloatArray points, unsigned char lut[256])
{
    jsize length;
    jfloat *raw;
    float *x;
    float *y;
    float *slope;
    float *tangent;
    int n = 0;
    int i;
    int k;

    if (points == NULL) {
        return 0;
    }
    length = (*env)->GetArrayLength(env, points);
    if (length % 2 != 0) {
        throw_new(env, "java/lang/IllegalArgumentException", "curve points must be x, y pairs");
        return -1;
    }
    if (length < 4) {
        return 0;
    }
    x = (float *) malloc(sizeof(float) * (size_t) length * 2);
    if (x == NULL) {
        throw_new(env, "java/lang/OutOfMemoryError", "tone curve");
        return -1;
    }
    y = x + length / 2;
    slope = y + length / 2;
    tangent = slope + length / 2;

    raw = (*env)->GetFloatArrayElements(env, points, NULL);
    if (raw == NULL) {
        free(x);
        return -1;
    }
    /* Insertion sort by x, replacing a point whose x is already present. */
    for (i = 0; i < length / 2; i++) {
        float px = raw[2 * i];
        float py = raw[2 * i + 1];
        int j;
        px = !(px > 0.0f) ? 0.0f : (px > 255.0f ? 255.0f : px);
        py = !(py > 0.0f) ? 0.0f : (py > 255.0f ? 255.0f : py);
        j = n;
        while (j > 0 && x[j - 1] > px) {
            j--;
        }
        if (j > 0 && x[j - 1] == px) {
            y[j - 1] = py;
            continue;
        }
        for (k = n; k > j; k--) {
            x[k] = x[k - 1];
            y[k] = y[k - 1];
        }
        x[j] = px;
        y[j] = py;
        n++;
    }
    (*env)->ReleaseFloatArrayElements(env, points, raw, JNI_ABORT);

    if (n < 2) {
        free(x);
        return 0;
    }
    for (k = 0; k < n - 1; k++) {
        slope[k] = (y[k + 1] - y[k]) / (x[k + 1] - x[k]);
    }
    tangent[0] = slope[0];
    tangent[n - 1] = slope[n - 2];
    for (k = 1; k < n - 1; k++) {
        float a = slope[k - 1];
        float b = slope[k];
        tangent[k] = (a * b > 0.0f) ? 2.0f * a * b / (a + b) : 0.0f;
    }

    k = 0;
    for (i = 0; i < 256; i++) {
        float v = (float) i;
        float h;
        float t;
        float t2;
        float t3;
        if (v <= x[0]) {
            lut[i] = (unsigned char) clamp_level(y[0]);
            continue;
        }
        if (v >= x[n - 1]) {
            lut[i] = (unsigned char) clamp_level(y[n - 1]);
            continue;
        }
        while (v >= x[k + 1]) {
            k++;
        }
        h = x[k + 1] - x[k];
        t = (v - x[k]) / h;
        t2 = t * t;
        t3 = t2 * t;
        lut[i] = (unsigned char) clamp_level(
                (2.0f * t3 - 3.0f * t2 + 1.0f) * y[k]
                + (t3 - 2.0f * t2 + t) * h * tangent[k]
                + (-2.0f * t3 + 3.0f * t2) * y[k + 1]
                + (t3 - t2) * h * tangent[k + 1]);
    }
    free(x);
    return 1;
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyToneCurve(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jfloatArray rgb,
        jfloatArray red, jfloatArray green, jfloatArray blue)
{
    unsigned char lut_rgb[256];
    unsigned char lut_r[256];
    unsigned char lut_g[256];
    unsigned char lut_b[256];
    int has_rgb;
    int has_r;
    int has_g;
    int has_b;
    jsize count = 0;
    jsize i;
    jint *data;
    (void) cls;

    if ((has_rgb = build_curve(env, rgb, lut_rgb)) < 0
            || (has_r = build_curve(env, red, lut_r)) < 0
            || (has_g = build_curve(env, green, lut_g)) < 0
            || (has_b = build_curve(env, blue, lut_b)) < 0) {
        return;
    }
    data = lock_pixels(env, pixels, width, height, &count);
    if (data == NULL) {
        return;
    }
    if (has_rgb || has_r || has_g || has_b) {
        for (i = 0; i < count; i++) {
            jint p = data[i];
            unsigned int r = RED(p);
            unsigned int g = GREEN(p);
            unsigned int b = BLUE(p);
            if (has_rgb) {
                r = lut_rgb[r];
                g = lut_rgb[g];
                b = lut_rgb[b];
            }
            if (has_r) {
                r = lut_r[r];
            }
            if (has_g) {
                g = lut_g[g];
            }
            if (has_b) {
                b = lut_b[b];
            }
            data[i] = pack(p, (int) r, (int) g, (int) b);
        }
    }
    unlock_pixels(env, pixels, data);
}

/*
 * Stand-in for the native library NativeImageProcessor of the PhotoFilters library
 * (com.zomato.photofilters), which no package registry serves: the per-pixel work of the
 * sub-filters, called over JNI from
 * com.zomato.photofilters.imageprocessors.NativeImageProcessor.
 *
 * Every function works in place on width x height ARGB pixels (0xAARRGGBB), keeps alpha and
 * clamps each colour channel to 0..255. Plain C99, no dependency beyond jni.h.
 */
#include <jni.h>

#define RED(p) (((unsigned int) (p) >> 16) & 0xffu)
#define GREEN(p) (((unsigned int) (p) >> 8) & 0xffu)
#define BLUE(p) ((unsigned int) (p) & 0xffu)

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

static jint pack(jint argb, float r, float g, float b)
{
    return (jint) (((unsigned int) argb & 0xff000000u) | ((unsigned int) clamp_level(r) << 16)
                   | ((unsigned int) clamp_level(g) << 8) | (unsigned int) clamp_level(b));
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyBrightness(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jint value)
{
    jint *data = (*env)->GetIntArrayElements(env, pixels, NULL);
    jint i;
    (void) cls;
    for (i = 0; i < width * height; i++) {
        jint p = data[i];
        data[i] = pack(p, RED(p) + (float) value, GREEN(p) + (float) value, BLUE(p) + (float) value);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, data, 0);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyContrast(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jfloat factor)
{
    jint *data = (*env)->GetIntArrayElements(env, pixels, NULL);
    jint i;
    (void) cls;
    for (i = 0; i < width * height; i++) {
        jint p = data[i];
        data[i] = pack(p, ((float) RED(p) - 128.0f) * factor + 128.0f,
                       ((float) GREEN(p) - 128.0f) * factor + 128.0f,
                       ((float) BLUE(p) - 128.0f) * factor + 128.0f);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, data, 0);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applySaturation(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jfloat factor)
{
    jint *data = (*env)->GetIntArrayElements(env, pixels, NULL);
    jint i;
    (void) cls;
    for (i = 0; i < width * height; i++) {
        jint p = data[i];
        float r = (float) RED(p), g = (float) GREEN(p), b = (float) BLUE(p);
        /* Rec. 601 luma weights. */
        float grey = 0.299f * r + 0.587f * g + 0.114f * b;
        data[i] = pack(p, grey + (r - grey) * factor, grey + (g - grey) * factor,
                       grey + (b - grey) * factor);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, data, 0);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyColorOverlay(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jint depth,
        jfloat red, jfloat green, jfloat blue)
{
    jint *data = (*env)->GetIntArrayElements(env, pixels, NULL);
    jint i;
    (void) cls;
    for (i = 0; i < width * height; i++) {
        jint p = data[i];
        data[i] = pack(p, RED(p) + depth * red, GREEN(p) + depth * green, BLUE(p) + depth * blue);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, data, 0);
}

/*
 * Fills lut with the curve through the points x0, y0, x1, y1, ... (sorted by x): straight
 * between points, flat outside them. Leaves lut as it is for a null curve.
 */
static void build_curve(JNIEnv *env, jfloatArray points, jint lut[256])
{
    jfloat *xy;
    jsize n;
    int i, k = 0;
    if (points == NULL) {
        return;
    }
    n = (*env)->GetArrayLength(env, points) / 2;
    xy = (*env)->GetFloatArrayElements(env, points, NULL);
    for (i = 0; i < 256; i++) {
        while (k < n - 1 && i > xy[2 * k + 2]) {
            k++;
        }
        if (i <= xy[0] || k == n - 1) {
            lut[i] = clamp_level(i <= xy[0] ? xy[1] : xy[2 * n - 1]);
        } else {
            float t = (i - xy[2 * k]) / (xy[2 * k + 2] - xy[2 * k]);
            lut[i] = clamp_level(xy[2 * k + 1] + t * (xy[2 * k + 3] - xy[2 * k + 1]));
        }
    }
    (*env)->ReleaseFloatArrayElements(env, points, xy, JNI_ABORT);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyToneCurve(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jfloatArray rgb,
        jfloatArray red, jfloatArray green, jfloatArray blue)
{
    jint all[256], r[256], g[256], b[256];
    jint *data;
    jint i;
    (void) cls;
    for (i = 0; i < 256; i++) {
        all[i] = r[i] = g[i] = b[i] = i;
    }
    build_curve(env, rgb, all);
    build_curve(env, red, r);
    build_curve(env, green, g);
    build_curve(env, blue, b);
    data = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (i = 0; i < width * height; i++) {
        jint p = data[i];
        data[i] = pack(p, (float) r[all[RED(p)]], (float) g[all[GREEN(p)]], (float) b[all[BLUE(p)]]);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, data, 0);
}

/* native-lib: the SDK's tone detector. This comment is the project's one definition of the tone scheme.
 * Audio: 44100 Hz mono signed 16-bit PCM, analysed in chunks of 4096 samples (one AudioRecord read).
 * Tones: digit k (0..9) = sine at 18000 + 200*k Hz; correlation trigger = sine at 20000 Hz.
 * Detector (per chunk): Hann window, Goertzel at the 11 frequencies, amplitude A = 2|X| / sum(w), so a
 *   sine of amplitude a filling the chunk gives A = a. digit = argmax of the 10 digit amplitudes if
 *   A_max >= 500 and A_max >= 4 * the second largest, else -1. power = min(100, round(100 * A_max / 32767)).
 * Methods: IdentifyProcessToneClass.isTriggerFound -> {digit, power}. CalibrationClass.calibrationOfApp ->
 *   {digit if 1..5 else 0, power}. CorrelationProcessClass.isTriggerFound -> 1 if the 20000 Hz amplitude
 *   is >= 500 and >= 4 * every digit amplitude, else 0. finddata -> {d,d,d}, d = the digit found in the
 *   most whole 4096-sample chunks of the slice (-1 if none). getMajorityElements -> a value found in at
 *   least 5 of the 9 entries, else -1.
 * Synthesis: each symbol is a sine of amplitude 16000 with 5 ms raised-cosine edges, held 5 chunks
 *   (20480 samples); adjacent symbols may touch.
 *   Zone code ABCD: >= 8192 samples silence, then 1,A,B,C,D, then >= 90112 samples silence. Coupon tone
 *   ABCD: the same with marker 5. Adjacent symbols must differ; leading zeros are lost.
 *   Calibration (R.raw.calibrationfile and each of the 3 recordings, 25 chunks): 1 chunk silence, then
 *   5,1,2,3,4 held 4 chunks each, then 4 chunks silence.
 *   Correlation code d (0..9): the 20000 Hz trigger for 8192 samples, then digit d for >= 95000 samples.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define RATE 44100.0
#define CHUNK 4096
#define MIN_AMP 500.0
#define RATIO 4.0

/* amp[0..9] digits, amp[10] trigger */
static void amplitudes(const jshort *x, int n, double *amp) {
    double *w = malloc(sizeof(double) * (n > 0 ? n : 1)), sum = 0;
    for (int i = 0; i < n; i++) {
        double h = n > 1 ? 0.5 - 0.5 * cos(2 * M_PI * i / (n - 1)) : 1;
        w[i] = h * x[i];
        sum += h;
    }
    for (int k = 0; k < 11; k++) {
        double c = 2 * cos(2 * M_PI * (18000 + 200 * k) / RATE), s1 = 0, s2 = 0;
        for (int i = 0; i < n; i++) {
            double s = w[i] + c * s1 - s2;
            s2 = s1;
            s1 = s;
        }
        double m = s1 * s1 + s2 * s2 - c * s1 * s2;
        amp[k] = sum > 0 ? 2 * sqrt(m > 0 ? m : 0) / sum : 0;
    }
    free(w);
}

static int digit(const jshort *x, int n, int *power) {
    double amp[11], best = 0, second = 0;
    int sym = -1;
    amplitudes(x, n, amp);
    for (int k = 0; k < 10; k++) {
        if (amp[k] > best) {
            second = best;
            best = amp[k];
            sym = k;
        } else if (amp[k] > second) {
            second = amp[k];
        }
    }
    if (power) {
        int p = (int) lround(100 * best / 32767);
        *power = p > 100 ? 100 : p;
    }
    return best >= MIN_AMP && best >= RATIO * second ? sym : -1;
}

static int length(JNIEnv *env, jshortArray arr, jint len) {
    jint n = (*env)->GetArrayLength(env, arr);
    return len >= 0 && len < n ? len : n;
}

static jintArray pair(JNIEnv *env, jint a, jint b) {
    jint v[2] = {a, b};
    jintArray r = (*env)->NewIntArray(env, 2);
    (*env)->SetIntArrayRegion(env, r, 0, 2, v);
    return r;
}

JNIEXPORT jintArray JNICALL Java_com_zenvotra_sdk_IdentifyProcessToneClass_isTriggerFound(
        JNIEnv *env, jclass cls, jshortArray arr, jint len, jint fft, jint hop) {
    int n = length(env, arr, len), power = 0;
    jshort *x = (*env)->GetShortArrayElements(env, arr, NULL);
    int sym = digit(x, n, &power);
    (*env)->ReleaseShortArrayElements(env, arr, x, JNI_ABORT);
    return pair(env, sym, power);
}

JNIEXPORT jintArray JNICALL Java_com_zenvotra_sdk_CalibrationClass_calibrationOfApp(
        JNIEnv *env, jclass cls, jshortArray arr, jint len, jint fft, jint hop) {
    int n = length(env, arr, len), power = 0;
    jshort *x = (*env)->GetShortArrayElements(env, arr, NULL);
    int sym = digit(x, n, &power);
    (*env)->ReleaseShortArrayElements(env, arr, x, JNI_ABORT);
    return pair(env, sym >= 1 && sym <= 5 ? sym : 0, power);
}

JNIEXPORT jint JNICALL Java_com_zenvotra_sdk_CorrelationProcessClass_isTriggerFound(
        JNIEnv *env, jclass cls, jshortArray arr, jint len) {
    int n = length(env, arr, len), found = 0;
    double amp[11];
    jshort *x = (*env)->GetShortArrayElements(env, arr, NULL);
    amplitudes(x, n, amp);
    (*env)->ReleaseShortArrayElements(env, arr, x, JNI_ABORT);
    if (amp[10] >= MIN_AMP) {
        found = 1;
        for (int k = 0; k < 10; k++) {
            if (amp[10] < RATIO * amp[k]) found = 0;
        }
    }
    return found;
}

JNIEXPORT jintArray JNICALL Java_com_zenvotra_sdk_CorrelationProcessClass_finddata(
        JNIEnv *env, jclass cls, jshortArray arr, jint size, jint band) {
    int n = length(env, arr, size), count[10] = {0}, d = -1;
    jshort *x = (*env)->GetShortArrayElements(env, arr, NULL);
    for (int off = 0; off + CHUNK <= n; off += CHUNK) {
        int sym = digit(x + off, CHUNK, NULL);
        if (sym >= 0) count[sym]++;
    }
    (*env)->ReleaseShortArrayElements(env, arr, x, JNI_ABORT);
    for (int k = 0; k < 10; k++) {
        if (count[k] > 0 && (d < 0 || count[k] > count[d])) d = k;
    }
    jint v[3] = {d, d, d};
    jintArray r = (*env)->NewIntArray(env, 3);
    (*env)->SetIntArrayRegion(env, r, 0, 3, v);
    return r;
}

JNIEXPORT jint JNICALL Java_com_zenvotra_sdk_CorrelationProcessClass_getMajorityElements(
        JNIEnv *env, jclass cls, jintArray arr) {
    jint n = (*env)->GetArrayLength(env, arr), result = -1;
    jint *v = (*env)->GetIntArrayElements(env, arr, NULL);
    for (int i = 0; i < n && result < 0; i++) {
        int same = 0;
        for (int j = 0; j < n; j++) {
            if (v[j] == v[i]) same++;
        }
        if (same >= 5) result = v[i];
    }
    (*env)->ReleaseIntArrayElements(env, arr, v, JNI_ABORT);
    return result;
}

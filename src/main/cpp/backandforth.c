#include <jni.h>

/* Whether the flag's chars from start on equal the ASCII string want. */
static jboolean matches(JNIEnv *env, jstring flag, jsize start, const char *want) {
    jchar got[32];
    jsize n = 0;
    while (want[n]) n++;
    (*env)->GetStringRegion(env, flag, start, n, got);
    if ((*env)->ExceptionCheck(env)) return JNI_FALSE;
    for (jsize i = 0; i < n; i++)
        if (got[i] != (unsigned char) want[i]) return JNI_FALSE;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_example_backandforth_MainActivity_check1(JNIEnv *env, jobject thiz, jstring flag) {
    return matches(env, flag, 5, "g01ngb4ck_n4t1v3s");
}

/* Chars 31..34, packed big-endian into an int, seed EzFlagCheck.gen; it must give what the
 * seed packed from "j4v4" gives. */
JNIEXPORT jboolean JNICALL
Java_com_example_backandforth_MainActivity_finalize(JNIEnv *env, jobject thiz, jstring flag) {
    jchar c[4];
    (*env)->GetStringRegion(env, flag, 31, 4, c);
    if ((*env)->ExceptionCheck(env)) return JNI_FALSE;
    unsigned seed = 0, want = 0;
    for (int i = 0; i < 4; i++) {
        seed = seed << 8 | c[i];
        want = want << 8 | (unsigned char) "j4v4"[i];
    }
    jclass check = (*env)->FindClass(env, "com/example/backandforth/EzFlagCheck");
    if (check == NULL) return JNI_FALSE;
    jmethodID gen = (*env)->GetStaticMethodID(env, check, "gen", "(I)I");
    if (gen == NULL) return JNI_FALSE;
    return (*env)->CallStaticIntMethod(env, check, gen, (jint) seed)
            == (*env)->CallStaticIntMethod(env, check, gen, (jint) want);
}

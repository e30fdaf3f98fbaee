/*
 * Stand-in for the native library "keys" that holds the app's keys. That library is not part
 * of this repository and is not recreated: both calls return an empty string, so no key exists.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_renvelor_callvideoclown_googlelite_Ndk_NDK_1Key_getPublicKey(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_renvelor_callvideoclown_googlelite_Ndk_NDK_1Key_getS3ObjectKey(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, "");
}

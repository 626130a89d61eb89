/* Stands in for the forcetv native library: hands ForceTV's start, startWithLog and stop to the Java engine stubs.host.ForceTvEngine. */
#include <jni.h>

static jint start(JNIEnv *env, jint port, jint buffsize, jbyteArray arg)
{
    jclass engine = (*env)->FindClass(env, "stubs/host/ForceTvEngine");
    if (engine == NULL) {
        return -1;
    }
    jmethodID method = (*env)->GetStaticMethodID(env, engine, "start", "(II[B)I");
    return (*env)->CallStaticIntMethod(env, engine, method, port, buffsize, arg);
}

JNIEXPORT jint JNICALL Java_com_drarilin_android_ForceTV_start(JNIEnv *env, jobject self, jint port, jint buffsize)
{
    return start(env, port, buffsize, NULL);
}

JNIEXPORT jint JNICALL Java_com_drarilin_android_ForceTV_startWithLog(JNIEnv *env, jobject self, jint port, jint buffsize, jbyteArray arg)
{
    return start(env, port, buffsize, arg);
}

JNIEXPORT jint JNICALL Java_com_drarilin_android_ForceTV_stop(JNIEnv *env, jobject self)
{
    jclass engine = (*env)->FindClass(env, "stubs/host/ForceTvEngine");
    if (engine == NULL) {
        return -1;
    }
    return (*env)->CallStaticIntMethod(env, engine, (*env)->GetStaticMethodID(env, engine, "stop", "()I"));
}

/* Stand-in for the atkjni native library: each native method of com.lanvelor.jni.VideoApi calls the static method of the same name in stubs.atk.Backend. */
#include <jni.h>

/* FindClass from a native method searches the class loader of VideoApi, which also holds Backend. */
static jclass backend(JNIEnv *env, const char *name, const char *sig, jmethodID *method)
{
    jclass cls = (*env)->FindClass(env, "stubs/atk/Backend");
    *method = cls == NULL ? NULL : (*env)->GetStaticMethodID(env, cls, name, sig);
    return cls;
}

static jstring pass0(JNIEnv *env, const char *name)
{
    jmethodID method;
    jclass cls = backend(env, name, "()Ljava/lang/String;", &method);
    return method == NULL ? NULL : (jstring) (*env)->CallStaticObjectMethod(env, cls, method);
}

static jstring pass1(JNIEnv *env, const char *name, jstring request)
{
    jmethodID method;
    jclass cls = backend(env, name, "(Ljava/lang/String;)Ljava/lang/String;", &method);
    return method == NULL ? NULL : (jstring) (*env)->CallStaticObjectMethod(env, cls, method, request);
}

JNIEXPORT jint JNICALL Java_com_lanvelor_jni_VideoApi_init(JNIEnv *env, jobject self, jstring orgId, jstring appId, jboolean isTest)
{
    jmethodID method;
    jclass cls = backend(env, "init", "(Ljava/lang/String;Ljava/lang/String;Z)I", &method);
    return method == NULL ? -1 : (*env)->CallStaticIntMethod(env, cls, method, orgId, appId, isTest);
}

JNIEXPORT jint JNICALL Java_com_lanvelor_jni_VideoApi_logout(JNIEnv *env, jobject self)
{
    jmethodID method;
    jclass cls = backend(env, "logout", "()I", &method);
    return method == NULL ? -1 : (*env)->CallStaticIntMethod(env, cls, method);
}

/* The symbol escapes each '_' of the Java name as "_1". */
#define PASS0(symbol, name) \
    JNIEXPORT jstring JNICALL Java_com_lanvelor_jni_VideoApi_##symbol(JNIEnv *env, jobject self) \
    { return pass0(env, name); }
#define PASS1(symbol, name) \
    JNIEXPORT jstring JNICALL Java_com_lanvelor_jni_VideoApi_##symbol(JNIEnv *env, jobject self, jstring request) \
    { return pass1(env, name, request); }

PASS0(login, "login")
PASS0(keepalive, "keepalive")
PASS0(get_1vod_1hp_1recmd_1list, "get_vod_hp_recmd_list")
PASS0(get_1vod_1hp_1recmd_1dt_1list, "get_vod_hp_recmd_dt_list")
PASS1(get_1live_1tv_1list, "get_live_tv_list")
PASS1(get_1vod_1pb_1info, "get_vod_pb_info")
PASS1(get_1vod_1cate_1list, "get_vod_cate_list")
PASS1(get_1vod_1dms_1list, "get_vod_dms_list")
PASS1(get_1vod_1drama_1filter_1list, "get_vod_drama_filter_list")
PASS1(get_1vod_1drama_1list, "get_vod_drama_list")
PASS1(get_1vod_1drama_1filter, "get_vod_drama_filter")
PASS1(get_1vod_1drama_1info, "get_vod_drama_info")
PASS1(get_1vod_1drama_1recmd_1list, "get_vod_drama_recmd_list")
PASS1(get_1vod_1video_1info, "get_vod_video_info")
PASS1(set_1vod_1drama_1rating, "set_vod_drama_rating")
PASS1(set_1vod_1drama_1view, "set_vod_drama_view")

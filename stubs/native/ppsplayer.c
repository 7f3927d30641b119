/* Stand-in for the camera's native libraries (libPPSPlayer and the libraries it loads with it):
 * each native method of com.dormelin.ppsplayer.CameraPlayer is forwarded to the static method of
 * the same name in ppsdk.CameraDevice, the camera stand-in, with the player as first argument
 * (none for the static natives); stopPlay2 / stopRecordPlay2 go to the same stops. The pom's build
 * compiles it with gcc into target/native under each library's name (surefire's java.library.path). */
#include <jni.h>

#define DEV "ppsdk/CameraDevice"
#define P "Lcom/dormelin/ppsplayer/CameraPlayer;"
#define S "Ljava/lang/String;"
#define O "Ljava/lang/Object;"
#define FN(name) JNICALL Java_com_dormelin_ppsplayer_CameraPlayer_##name

static jclass dev(JNIEnv *env) {
    return (*env)->FindClass(env, DEV);
}

static jmethodID method(JNIEnv *env, jclass cls, const char *name, const char *sig) {
    return (*env)->GetStaticMethodID(env, cls, name, sig);
}

#define CALL(Type, name, sig, ...) \
    jclass c = dev(env); \
    jmethodID m = c ? method(env, c, name, sig) : 0; \
    return m ? (*env)->CallStatic##Type##Method(env, c, m, __VA_ARGS__) : 0;

#define CALLV(name, sig, ...) \
    jclass c = dev(env); \
    jmethodID m = c ? method(env, c, name, sig) : 0; \
    if (m) (*env)->CallStaticVoidMethod(env, c, m, __VA_ARGS__);

JNIEXPORT jint FN(login)(JNIEnv *env, jobject self, jstring uid, jstring ip, jint port1, jstring user,
        jint userLen, jstring pwd, jint pwdLen, jint port2) {
    CALL(Int, "login", "(" P S S "I" S "I" S "II)I", self, uid, ip, port1, user, userLen, pwd, pwdLen, port2)
}
JNIEXPORT void FN(loginOut)(JNIEnv *env, jobject self, jint h) { CALLV("loginOut", "(" P "I)V", self, h) }
JNIEXPORT void FN(stoplogin)(JNIEnv *env, jobject self, jstring uid) { CALLV("stoplogin", "(" P S ")V", self, uid) }
JNIEXPORT jint FN(queryDevice)(JNIEnv *env, jobject self, jstring uid) { CALL(Int, "queryDevice", "(" P S ")I", self, uid) }
JNIEXPORT jint FN(startPlay)(JNIEnv *env, jobject self, jobject surface, jint h, jint port, jint mode) {
    CALL(Int, "startPlay", "(" P O "III)I", self, surface, h, port, mode)
}
JNIEXPORT jint FN(stopPlay)(JNIEnv *env, jobject self, jint h) { CALL(Int, "stopPlay", "(" P "I)I", self, h) }
JNIEXPORT jint FN(stopPlay2)(JNIEnv *env, jobject self, jint h) { CALL(Int, "stopPlay", "(" P "I)I", self, h) }
JNIEXPORT void FN(setAudioPlayer)(JNIEnv *env, jobject self, jint h, jobject track, jobject buf, jint mode) {
    CALLV("setAudioPlayer", "(" P "I" O O "I)V", self, h, track, buf, mode)
}
JNIEXPORT void FN(setMuteEnable)(JNIEnv *env, jobject self, jint h, jint enable, jint mode) {
    CALLV("setMuteEnable", "(" P "III)V", self, h, enable, mode)
}
JNIEXPORT jint FN(getVideoWidth)(JNIEnv *env, jobject self, jint h, jint mode) { CALL(Int, "getVideoWidth", "(" P "II)I", self, h, mode) }
JNIEXPORT jint FN(getVideoHeight)(JNIEnv *env, jobject self, jint h, jint mode) { CALL(Int, "getVideoHeight", "(" P "II)I", self, h, mode) }
JNIEXPORT jint FN(snapShot)(JNIEnv *env, jobject self, jint h, jint mode) { CALL(Int, "snapShot", "(" P "II)I", self, h, mode) }
JNIEXPORT jint FN(startRecord)(JNIEnv *env, jobject self, jint h, jstring path, jint mode) {
    CALL(Int, "startRecord", "(" P "I" S "I)I", self, h, path, mode)
}
JNIEXPORT jint FN(stopRecord)(JNIEnv *env, jobject self, jint h, jint mode) { CALL(Int, "stopRecord", "(" P "II)I", self, h, mode) }
JNIEXPORT jint FN(startVoice)(JNIEnv *env, jobject self, jint h, jstring a, jstring b) {
    CALL(Int, "startVoice", "(" P "I" S S ")I", self, h, a, b)
}
JNIEXPORT jint FN(stopVoice)(JNIEnv *env, jobject self, jint h) { CALL(Int, "stopVoice", "(" P "I)I", self, h) }
JNIEXPORT jint FN(sendVoice)(JNIEnv *env, jobject self, jint h, jshortArray data, jint len) {
    CALL(Int, "sendVoice", "(" P "I[SI)I", self, h, data, len)
}
JNIEXPORT jint FN(PTZMove)(JNIEnv *env, jobject self, jint h, jint ps, jint ts, jint zs) {
    CALL(Int, "PTZMove", "(" P "IIII)I", self, h, ps, ts, zs)
}
JNIEXPORT jint FN(PTZStop)(JNIEnv *env, jobject self, jint h) { CALL(Int, "PTZStop", "(" P "I)I", self, h) }
JNIEXPORT jintArray FN(SearchVideoByMonth)(JNIEnv *env, jobject self, jint h, jint y, jint mo, jint vid) {
    CALL(Object, "SearchVideoByMonth", "(" P "IIII)[I", self, h, y, mo, vid)
}
JNIEXPORT jobjectArray FN(SearchVideoByDay)(JNIEnv *env, jobject self, jint h, jint y, jint mo, jint d, jint vid) {
    CALL(Object, "SearchVideoByDay", "(" P "IIIII)[" S, self, h, y, mo, d, vid)
}
JNIEXPORT jstring FN(commomrequest)(JNIEnv *env, jobject self, jint h, jstring json) {
    CALL(Object, "commomrequest", "(" P "I" S ")" S, self, h, json)
}
JNIEXPORT jint FN(startRecordPlay)(JNIEnv *env, jobject self, jobject surface, jint h, jstring t, jint vid) {
    CALL(Int, "startRecordPlay", "(" P O "I" S "I)I", self, surface, h, t, vid)
}
JNIEXPORT jint FN(stopRecordPlay)(JNIEnv *env, jobject self, jint h) { CALL(Int, "stopRecordPlay", "(" P "I)I", self, h) }
JNIEXPORT jint FN(stopRecordPlay2)(JNIEnv *env, jobject self, jint h) { CALL(Int, "stopRecordPlay", "(" P "I)I", self, h) }
JNIEXPORT jint FN(pauseRecordPlay)(JNIEnv *env, jobject self, jint h) { CALL(Int, "pauseRecordPlay", "(" P "I)I", self, h) }
JNIEXPORT jint FN(continueRecordPlay)(JNIEnv *env, jobject self, jint h) { CALL(Int, "continueRecordPlay", "(" P "I)I", self, h) }
JNIEXPORT jint FN(seekRecordPlay)(JNIEnv *env, jobject self, jint h, jstring t) {
    CALL(Int, "seekRecordPlay", "(" P "I" S ")I", self, h, t)
}
JNIEXPORT jint FN(getCurrnetPlayTime)(JNIEnv *env, jobject self, jint h) { CALL(Int, "getCurrnetPlayTime", "(" P "I)I", self, h) }
JNIEXPORT jint FN(ppsdevSetMirror)(JNIEnv *env, jobject self, jint h, jint ch, jint mirror) {
    CALL(Int, "ppsdevSetMirror", "(" P "III)I", self, h, ch, mirror)
}
JNIEXPORT jint FN(ppsdevGetMirror)(JNIEnv *env, jobject self, jint h, jint ch) { CALL(Int, "ppsdevGetMirror", "(" P "II)I", self, h, ch) }
JNIEXPORT jint FN(ppsdevSetAlarmCfg)(JNIEnv *env, jobject self, jint h, jint ch, jobject cfg) {
    CALL(Int, "ppsdevSetAlarmCfg", "(" P "IILcom/dormelin/ppsplayer/PpsdevAlarmCfg;)I", self, h, ch, cfg)
}
JNIEXPORT jint FN(ppsdevGetAlarmCfg)(JNIEnv *env, jobject self, jint h, jint ch, jobject cfg) {
    CALL(Int, "ppsdevGetAlarmCfg", "(" P "IILcom/dormelin/ppsplayer/PpsdevAlarmCfg;)I", self, h, ch, cfg)
}
JNIEXPORT jstring FN(ppsDevGetDevInfo)(JNIEnv *env, jobject self, jint h) { CALL(Object, "ppsDevGetDevInfo", "(" P "I)" S, self, h) }
JNIEXPORT jstring FN(ppsdevSdStorage)(JNIEnv *env, jobject self, jint h) { CALL(Object, "ppsdevSdStorage", "(" P "I)" S, self, h) }
JNIEXPORT jint FN(ppsdevFormatSd)(JNIEnv *env, jobject self, jint h) { CALL(Int, "ppsdevFormatSd", "(" P "I)I", self, h) }
JNIEXPORT jint FN(ppsdevFormatPercent)(JNIEnv *env, jobject self, jint h) { CALL(Int, "ppsdevFormatPercent", "(" P "I)I", self, h) }
JNIEXPORT jint FN(ppsdevUpgradeIpc)(JNIEnv *env, jobject self, jint h, jstring url, jstring ver) {
    CALL(Int, "ppsdevUpgradeIpc", "(" P "I" S S ")I", self, h, url, ver)
}
JNIEXPORT jint FN(ppsdevUpgradePercent)(JNIEnv *env, jobject self, jint h) { CALL(Int, "ppsdevUpgradePercent", "(" P "I)I", self, h) }
JNIEXPORT jint FN(resetpwd)(JNIEnv *env, jobject self, jint h, jstring uuid, jstring ip, jstring o, jstring n) {
    CALL(Int, "resetpwd", "(" P "I" S S S S ")I", self, h, uuid, ip, o, n)
}
JNIEXPORT void FN(searchDevice2)(JNIEnv *env, jobject self) { CALLV("searchDevice2", "(" P ")V", self) }
JNIEXPORT void FN(stopSearchDevice2)(JNIEnv *env, jobject self) { CALLV("stopSearchDevice2", "(" P ")V", self) }
JNIEXPORT jint FN(setApwifi)(JNIEnv *env, jobject self, jstring ssid, jstring pwd) {
    CALL(Int, "setApwifi", "(" P S S ")I", self, ssid, pwd)
}
JNIEXPORT jint FN(setDeviceWifi)(JNIEnv *env, jclass cls, jstring ssid, jint sl, jstring pwd, jint pl, jint auth) {
    CALL(Int, "setDeviceWifi", "(" S "I" S "II)I", ssid, sl, pwd, pl, auth)
}
JNIEXPORT jint FN(setDeviceWifiStop)(JNIEnv *env, jclass cls) {
    jclass c = dev(env);
    jmethodID m = c ? method(env, c, "setDeviceWifiStop", "()I") : 0;
    return m ? (*env)->CallStaticIntMethod(env, c, m) : 0;
}

/* Stand-in for the client's native library libclroleplay.so (not rebuilt here): every native that
 * SAMP, GameStateManager and HudNative declare answers neutrally and prints what it received.
 * getFireButtonsLayout gives back the last layout set, or null. */
#include "standin.h"

/* Java string as UTF-8 into buf. */
static const char *text(JNIEnv *env, jstring s, char *buf, size_t size) {
    if (s == NULL) return "null";
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return buf;
}

/* Byte array as text, bytes above 0x7E as \xNN. */
static const char *bytes(JNIEnv *env, jbyteArray a, char *buf, size_t size) {
    if (a == NULL) return "null";
    jsize n = (*env)->GetArrayLength(env, a);
    jbyte *b = (*env)->GetByteArrayElements(env, a, NULL);
    size_t used = 0;
    for (jsize i = 0; i < n && used + 5 < size; i++) {
        unsigned char c = (unsigned char) b[i];
        used += snprintf(buf + used, size - used, c >= 0x20 && c < 0x7F ? "%c" : "\\x%02X", c);
    }
    buf[used] = 0;
    (*env)->ReleaseByteArrayElements(env, a, b, JNI_ABORT);
    return buf;
}

#define SAMP(name) Java_com_evlaza_openmp_game_activity_SAMP_##name
#define GSM(name) Java_com_evlaza_openmp_game_manager_GameStateManager_##name
#define HUD(name) Java_com_evlaza_openmp_game_ui_hud_HudNative_##name

static jfloat layout[4];
static int layoutSet = 0;

JNIEXPORT void JNICALL SAMP(initializeSAMP)(JNIEnv *env, jobject self, jobject gsm, jstring path, jboolean offline) {
    char gsmText[256], pathText[512];
    jstring gsmString = gsm == NULL ? NULL : (jstring) (*env)->CallObjectMethod(env, gsm,
            (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Object"), "toString", "()Ljava/lang/String;"));
    say(env, "native initializeSAMP(%s, \"%s\", %s)", text(env, gsmString, gsmText, sizeof gsmText),
            text(env, path, pathText, sizeof pathText), offline ? "true" : "false");
}

JNIEXPORT void JNICALL GSM(applySensitivitySettings)(JNIEnv *env, jobject self, jint camera, jint aim, jint fireStick) {
    say(env, "native applySensitivitySettings(%d, %d, %d)", camera, aim, fireStick);
}

JNIEXPORT jfloatArray JNICALL GSM(getFireButtonsLayout)(JNIEnv *env, jobject self) {
    say(env, "native getFireButtonsLayout()");
    if (!layoutSet) return NULL;
    jfloatArray result = (*env)->NewFloatArray(env, 4);
    (*env)->SetFloatArrayRegion(env, result, 0, 4, layout);
    return result;
}

JNIEXPORT void JNICALL GSM(onClickGameKey)(JNIEnv *env, jobject self, jstring key) {
    char keyText[64];
    say(env, "native onClickGameKey(\"%s\")", text(env, key, keyText, sizeof keyText));
}

JNIEXPORT void JNICALL GSM(sendDialogResponse)(JNIEnv *env, jobject self, jint dialogId, jint buttonId, jint listItem, jbyteArray input) {
    char inputText[512];
    say(env, "native sendDialogResponse(%d, %d, %d, \"%s\")", dialogId, buttonId, listItem, bytes(env, input, inputText, sizeof inputText));
}

JNIEXPORT void JNICALL GSM(sendChatMsg)(JNIEnv *env, jobject self, jbyteArray msg) {
    char msgText[512];
    say(env, "native sendChatMsg(\"%s\")", bytes(env, msg, msgText, sizeof msgText));
}

JNIEXPORT void JNICALL GSM(setVoiceButtonPosition)(JNIEnv *env, jobject self, jfloat x, jfloat y) {
    say(env, "native setVoiceButtonPosition(%g, %g)", x, y);
}

JNIEXPORT void JNICALL GSM(setDisplayFps)(JNIEnv *env, jobject self, jint pref) {
    say(env, "native setDisplayFps(%d)", pref);
}

JNIEXPORT void JNICALL GSM(setAspectRatio)(JNIEnv *env, jobject self, jint mode) {
    say(env, "native setAspectRatio(%d)", mode);
}

JNIEXPORT void JNICALL GSM(setFireButtonsLayout)(JNIEnv *env, jobject self, jfloat stickX, jfloat stickY, jfloat aimX, jfloat aimY) {
    say(env, "native setFireButtonsLayout(%g, %g, %g, %g)", stickX, stickY, aimX, aimY);
    layout[0] = stickX; layout[1] = stickY; layout[2] = aimX; layout[3] = aimY;
    layoutSet = 1;
}

JNIEXPORT void JNICALL GSM(setFireButtonsStyle)(JNIEnv *env, jobject self, jfloat stickScale, jfloat aimScale, jfloat opacity) {
    say(env, "native setFireButtonsStyle(%g, %g, %g)", stickScale, aimScale, opacity);
}

JNIEXPORT void JNICALL GSM(setFireButtonsEditMode)(JNIEnv *env, jobject self, jboolean on) {
    say(env, "native setFireButtonsEditMode(%s)", on ? "true" : "false");
}

JNIEXPORT void JNICALL GSM(setAimlockMode)(JNIEnv *env, jobject self, jint pref) {
    say(env, "native setAimlockMode(%d)", pref);
}

JNIEXPORT void JNICALL GSM(setAutoReconnect)(JNIEnv *env, jobject self, jboolean enabled) {
    say(env, "native setAutoReconnect(%s)", enabled ? "true" : "false");
}

JNIEXPORT void JNICALL GSM(setVoiceSettings)(JNIEnv *env, jobject self, jboolean soundEnable, jint soundVolume,
        jboolean microEnable, jint microVolume, jboolean balancer, jboolean filter, jboolean speakerList) {
    say(env, "native setVoiceSettings(%d, %d, %d, %d, %d, %d, %d)", soundEnable, soundVolume, microEnable, microVolume,
            balancer, filter, speakerList);
}

JNIEXPORT void JNICALL GSM(setMusicSettings)(JNIEnv *env, jobject self, jint volume, jboolean duckWhileTalking) {
    say(env, "native setMusicSettings(%d, %s)", volume, duckWhileTalking ? "true" : "false");
}

JNIEXPORT void JNICALL HUD(setRadarMargins)(JNIEnv *env, jobject self, jfloat x, jfloat y) {
    say(env, "native setRadarMargins(%g, %g)", x, y);
}

JNIEXPORT void JNICALL HUD(setWeaponPanel)(JNIEnv *env, jobject self, jfloat panelLeft, jfloat panelTop, jfloat panelRight,
        jfloat panelBottom, jfloat iconLeft, jfloat iconTop, jfloat iconRight, jfloat iconBottom) {
    say(env, "native setWeaponPanel(%g, %g, %g, %g, %g, %g, %g, %g)", panelLeft, panelTop, panelRight, panelBottom,
            iconLeft, iconTop, iconRight, iconBottom);
}

JNIEXPORT void JNICALL HUD(cycleWeapon)(JNIEnv *env, jobject self, jint direction) {
    say(env, "native cycleWeapon(%d)", direction);
}

JNIEXPORT void JNICALL GSM(editObjectAction)(JNIEnv *env, jobject self, jstring action, jboolean isRight) {
    char actionText[64];
    say(env, "native editObjectAction(\"%s\", %s)", text(env, action, actionText, sizeof actionText), isRight ? "true" : "false");
}

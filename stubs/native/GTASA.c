/* Stand-in for the engine's native library libGTASA.so (not rebuilt here): the natives that SAMP
 * declares answer neutrally and print what they received. */
#include "standin.h"

JNIEXPORT jboolean JNICALL Java_com_evlaza_openmp_game_activity_SAMP_multiTouchEvent4Ex(JNIEnv *env, jobject self,
        jint type, jint index, jint x, jint y, jint x2, jint y2, jint x3, jint y3, jint x4, jint y4) {
    say(env, "native multiTouchEvent4Ex(%d, %d, %d, %d, %d, %d, %d, %d, %d, %d)", type, index, x, y, x2, y2, x3, y3, x4, y4);
    return JNI_FALSE;
}

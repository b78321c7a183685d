/*
 * Stand-in for the game's native library (libcocos2dcpp.so): the entry points that AppActivity
 * declares native. The game would grant the reward or enable its video button here; this one
 * only logs the call to stderr.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_df_game_bpsn_AppActivity_onVideoReady(JNIEnv *env, jobject self) {
    fprintf(stderr, "game: video ready\n");
}

JNIEXPORT void JNICALL Java_com_df_game_bpsn_AppActivity_onVideoReward(JNIEnv *env, jobject self) {
    fprintf(stderr, "game: video reward\n");
}

JNIEXPORT void JNICALL Java_com_df_game_bpsn_AppActivity_showMeTheMoney(JNIEnv *env, jobject self) {
    fprintf(stderr, "game: show me the money\n");
}

/* Stand-in for the game's native library (the C++ side of the Cocos2d-x game, a host not rebuilt
 * here). It implements com.belvalix.iap.IAPJniHelper's natives: each prints its name and
 * arguments on one line to stderr, through java.lang.System.err. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *line) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject err = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

static void sayWith(JNIEnv *env, const char *name, jstring first, const char *rest) {
    char line[4096];
    const char *text = first ? (*env)->GetStringUTFChars(env, first, NULL) : "null";
    snprintf(line, sizeof line, "%s %s%s", name, text, rest);
    if (first) (*env)->ReleaseStringUTFChars(env, first, text);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_belvalix_iap_IAPJniHelper_nativeOnProductInfoSyncFinished(JNIEnv *env, jclass cls) {
    say(env, "nativeOnProductInfoSyncFinished");
}

JNIEXPORT void JNICALL Java_com_belvalix_iap_IAPJniHelper_nativeSyncPurchasedProducts(JNIEnv *env, jclass cls, jstring ids) {
    sayWith(env, "nativeSyncPurchasedProducts", ids, "");
}

JNIEXPORT void JNICALL Java_com_belvalix_iap_IAPJniHelper_nativeOnProductPurchaseSuccess(JNIEnv *env, jclass cls, jstring id) {
    sayWith(env, "nativeOnProductPurchaseSuccess", id, "");
}

JNIEXPORT void JNICALL Java_com_belvalix_iap_IAPJniHelper_nativeOnProductPurchaseFail(JNIEnv *env, jclass cls, jstring id, jint code, jstring err) {
    char rest[2048];
    const char *text = err ? (*env)->GetStringUTFChars(env, err, NULL) : "null";
    snprintf(rest, sizeof rest, " %d %s", (int) code, text);
    if (err) (*env)->ReleaseStringUTFChars(env, err, text);
    sayWith(env, "nativeOnProductPurchaseFail", id, rest);
}

JNIEXPORT void JNICALL Java_com_belvalix_iap_IAPJniHelper_nativeOnRestorePurchasesFinished(JNIEnv *env, jclass cls, jstring ids) {
    sayWith(env, "nativeOnRestorePurchasesFinished", ids, "");
}

/*
 * Stand-in for the app's native "uboxdebug" library, which lg.uplusbox.TitleActivity loads in its
 * static initializer. The Java side declares no native methods, so the library only has to load:
 * it registers nothing and asks for JNI 1.6.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}

/*
 * Stand-in for the "dlnamobile" library behind com.priralio.uplusboxmediamobile.dlna.
 * COneMediaController: a DLNA/UPnP control point. This stand-in does not talk to the network, so
 * it never finds a device: it starts and stops, its event loop waits until shutdown without
 * delivering any event (no onNativeCallback), a device search finds nothing, and every request to
 * a device answers the way the Java side reads "no such device": -1 for transaction, volume and
 * transfer ids, false for actions, -99 ("no info") for the transport state, and null for
 * capabilities, position, progress, browse and search results.
 */
#include <jni.h>
#include <pthread.h>

#define FN(name) Java_com_priralio_uplusboxmediamobile_dlna_COneMediaController_##name

#define NO_ID (-1)
#define NO_TRANSPORT_INFO (-99)

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t stopped = PTHREAD_COND_INITIALIZER;
static int started = 0;
static unsigned long shutdowns = 0;

JNIEXPORT jboolean JNICALL FN(nativeCpStartup)(JNIEnv *env, jobject self, jboolean powerSave, jstring objectPath)
{
    (void) env; (void) self; (void) powerSave; (void) objectPath;
    pthread_mutex_lock(&lock);
    started = 1;
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(nativeCpShutdown)(JNIEnv *env, jobject self)
{
    (void) env; (void) self;
    pthread_mutex_lock(&lock);
    started = 0;
    shutdowns++;
    pthread_cond_broadcast(&stopped);
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

/* Runs on its own thread from before startup until the next shutdown; no event ever comes. */
JNIEXPORT jboolean JNICALL FN(nativeCPEventLoop)(JNIEnv *env, jobject self)
{
    unsigned long entered;
    (void) env; (void) self;
    pthread_mutex_lock(&lock);
    entered = shutdowns;
    while (shutdowns == entered) {
        pthread_cond_wait(&stopped, &lock);
    }
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

/* The search goes out while the control point runs; no device answers it. */
JNIEXPORT jboolean JNICALL FN(nativeCpSearchDevices)(JNIEnv *env, jobject self, jint deviceType)
{
    int running;
    (void) env; (void) self; (void) deviceType;
    pthread_mutex_lock(&lock);
    running = started;
    pthread_mutex_unlock(&lock);
    return running ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL FN(nativeCpSortCapabilities)(JNIEnv *env, jobject self, jstring server)
{
    (void) env; (void) self; (void) server;
    return NULL;
}

JNIEXPORT jstring JNICALL FN(nativeCpSearchCapabilities)(JNIEnv *env, jobject self, jstring server)
{
    (void) env; (void) self; (void) server;
    return NULL;
}

JNIEXPORT jint JNICALL FN(nativeCpSetAVTransportURI)(JNIEnv *env, jobject self, jstring client, jobject contents, jboolean loop)
{
    (void) env; (void) self; (void) client; (void) contents; (void) loop;
    return NO_ID;
}

JNIEXPORT jboolean JNICALL FN(nativeCpPlayContent)(JNIEnv *env, jobject self, jstring client, jint transaction, jboolean play)
{
    (void) env; (void) self; (void) client; (void) transaction; (void) play;
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(nativeCpPauseContent)(JNIEnv *env, jobject self, jstring client, jint transaction)
{
    (void) env; (void) self; (void) client; (void) transaction;
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(nativeCpStopContent)(JNIEnv *env, jobject self, jstring client, jint transaction)
{
    (void) env; (void) self; (void) client; (void) transaction;
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(nativeCpSetMute)(JNIEnv *env, jobject self, jstring client, jint transaction, jboolean mute)
{
    (void) env; (void) self; (void) client; (void) transaction; (void) mute;
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(nativeCpGetMute)(JNIEnv *env, jobject self, jstring client, jint transaction)
{
    (void) env; (void) self; (void) client; (void) transaction;
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL FN(nativeCpSetVolume)(JNIEnv *env, jobject self, jstring client, jint transaction, jint volume)
{
    (void) env; (void) self; (void) client; (void) transaction; (void) volume;
    return NO_ID;
}

JNIEXPORT jint JNICALL FN(nativeCpGetVolume)(JNIEnv *env, jobject self, jstring client, jint transaction)
{
    (void) env; (void) self; (void) client; (void) transaction;
    return NO_ID;
}

JNIEXPORT jboolean JNICALL FN(nativeCpEventSubscription)(JNIEnv *env, jobject self, jstring client)
{
    (void) env; (void) self; (void) client;
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(nativeCpEventUnSubscription)(JNIEnv *env, jobject self, jstring client)
{
    (void) env; (void) self; (void) client;
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL FN(nativeCpGetTransportState)(JNIEnv *env, jobject self, jstring client)
{
    (void) env; (void) self; (void) client;
    return NO_TRANSPORT_INFO;
}

JNIEXPORT jboolean JNICALL FN(nativeCpSeek)(JNIEnv *env, jobject self, jstring client, jint transaction, jint seconds)
{
    (void) env; (void) self; (void) client; (void) transaction; (void) seconds;
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(nativeCpSetContinuousTime)(JNIEnv *env, jobject self, jstring client, jstring handle, jint time)
{
    (void) env; (void) self; (void) client; (void) handle; (void) time;
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(nativeCpStopTransferResource)(JNIEnv *env, jobject self, jstring origin, jint transfer)
{
    (void) env; (void) self; (void) origin; (void) transfer;
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL FN(nativeCpShiftResource)(JNIEnv *env, jobject self, jstring origin, jstring target, jobject contents)
{
    (void) env; (void) self; (void) origin; (void) target; (void) contents;
    return NO_ID;
}

JNIEXPORT jobject JNICALL FN(nativeCpGetPositionInfo)(JNIEnv *env, jobject self, jstring client, jint transaction)
{
    (void) env; (void) self; (void) client; (void) transaction;
    return NULL;
}

JNIEXPORT jobject JNICALL FN(nativeCpGetTransferProgress)(JNIEnv *env, jobject self, jstring client, jint transfer)
{
    (void) env; (void) self; (void) client; (void) transfer;
    return NULL;
}

JNIEXPORT jobject JNICALL FN(nativeCpSearch)(JNIEnv *env, jobject self, jstring server, jstring container, jstring filter,
        jint max, jint start, jint mode, jstring sort)
{
    (void) env; (void) self; (void) server; (void) container; (void) filter;
    (void) max; (void) start; (void) mode; (void) sort;
    return NULL;
}

JNIEXPORT jobject JNICALL FN(nativeCpBrowse)(JNIEnv *env, jobject self, jstring client, jstring container, jint flag,
        jint count, jint recent, jstring sort)
{
    (void) env; (void) self; (void) client; (void) container; (void) flag;
    (void) count; (void) recent; (void) sort;
    return NULL;
}

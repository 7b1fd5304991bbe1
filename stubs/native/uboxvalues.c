/*
 * Stand-in for the app's native "uboxvalues" library behind lg.uplusbox.uboxvalues.UBValues: it
 * hands out the app's hidden values (cipher keys and seeds), each a 16-character string whose
 * UTF-8 bytes make a 128-bit key (Crypto pads the default key from cryptostr() to 16 bytes).
 *
 * No value is written in this source. Each value is taken from the environment variable named for
 * it (UBOX_VALUE_CRYPTOSTR, UBOX_VALUE_CRYPTOSTRING, UBOX_VALUE_CRYPTOTXT, UBOX_VALUE_SEEDSTR,
 * UBOX_VALUE_SEEDSTRING, UBOX_VALUE_SEEDTXT) when the run sets it; otherwise it is made once from
 * random bytes (letters and digits) and kept in the file named by UBOX_VALUES_FILE (default
 * $HOME/.uboxvalues, one "name=value" line each), so the install answers the same values for its
 * whole life.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#define VALUE_LENGTH 16
#define VALUE_COUNT 6

static const char *const NAMES[VALUE_COUNT] = {
    "cryptostr", "cryptostring", "cryptotxt", "seedstr", "seedstring", "seedtxt"
};

static char values[VALUE_COUNT][VALUE_LENGTH + 1];
static int loaded = 0;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void values_path(char *path, size_t size)
{
    const char *file = getenv("UBOX_VALUES_FILE");
    if (file != NULL && file[0] != '\0') {
        snprintf(path, size, "%s", file);
    } else {
        const char *home = getenv("HOME");
        snprintf(path, size, "%s/.uboxvalues", (home != NULL && home[0] != '\0') ? home : ".");
    }
}

/* Letters and digits from the system's random source; 0 when it cannot be read. */
static int make_random(char *out)
{
    static const char alphabet[] =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    const size_t alphabet_size = sizeof(alphabet) - 1;
    unsigned char bytes[VALUE_LENGTH];
    FILE *random = fopen("/dev/urandom", "rb");
    size_t i = 0;

    if (random == NULL) {
        return 0;
    }
    while (i < VALUE_LENGTH) {
        if (fread(bytes, 1, 1, random) != 1) {
            fclose(random);
            return 0;
        }
        /* Reject the top of the byte range so every character is equally likely. */
        if (bytes[0] >= 256 - (256 % alphabet_size)) {
            continue;
        }
        out[i++] = alphabet[bytes[0] % alphabet_size];
    }
    out[VALUE_LENGTH] = '\0';
    fclose(random);
    return 1;
}

static void load_values(void)
{
    char path[4096];
    char line[256];
    char env_name[64];
    int have[VALUE_COUNT] = {0};
    int changed = 0;
    FILE *file;
    int i;

    values_path(path, sizeof(path));
    file = fopen(path, "r");
    if (file != NULL) {
        while (fgets(line, sizeof(line), file) != NULL) {
            char *eq = strchr(line, '=');
            if (eq == NULL) {
                continue;
            }
            *eq = '\0';
            eq[strcspn(eq + 1, "\r\n") + 1] = '\0';
            for (i = 0; i < VALUE_COUNT; i++) {
                if (strcmp(line, NAMES[i]) == 0 && strlen(eq + 1) == VALUE_LENGTH) {
                    memcpy(values[i], eq + 1, VALUE_LENGTH + 1);
                    have[i] = 1;
                }
            }
        }
        fclose(file);
    }

    for (i = 0; i < VALUE_COUNT; i++) {
        const char *given;
        size_t j;

        snprintf(env_name, sizeof(env_name), "UBOX_VALUE_%s", NAMES[i]);
        for (j = 0; env_name[j] != '\0'; j++) {
            if (env_name[j] >= 'a' && env_name[j] <= 'z') {
                env_name[j] = (char) (env_name[j] - 'a' + 'A');
            }
        }
        given = getenv(env_name);
        if (given != NULL && given[0] != '\0') {
            snprintf(values[i], sizeof(values[i]), "%s", given);
            have[i] = 2;
        } else if (!have[i]) {
            if (make_random(values[i])) {
                have[i] = 1;
                changed = 1;
            }
        }
    }

    if (changed) {
        mode_t old_mask = umask(077);
        file = fopen(path, "w");
        umask(old_mask);
        if (file != NULL) {
            for (i = 0; i < VALUE_COUNT; i++) {
                if (have[i] == 1) {
                    fprintf(file, "%s=%s\n", NAMES[i], values[i]);
                }
            }
            fclose(file);
        }
    }
    loaded = 1;
}

/* The value at index, or null (with an IllegalStateException pending) when none could be made. */
static jstring value_of(JNIEnv *env, int index)
{
    pthread_mutex_lock(&lock);
    if (!loaded) {
        load_values();
    }
    pthread_mutex_unlock(&lock);
    if (values[index][0] == '\0') {
        jclass error = (*env)->FindClass(env, "java/lang/IllegalStateException");
        if (error != NULL) {
            (*env)->ThrowNew(env, error, "uboxvalues: no random source to make the value from");
        }
        return NULL;
    }
    return (*env)->NewStringUTF(env, values[index]);
}

JNIEXPORT jstring JNICALL Java_lg_uplusbox_uboxvalues_UBValues_cryptostr(JNIEnv *env, jobject self)
{
    (void) self;
    return value_of(env, 0);
}

JNIEXPORT jstring JNICALL Java_lg_uplusbox_uboxvalues_UBValues_cryptostring(JNIEnv *env, jobject self)
{
    (void) self;
    return value_of(env, 1);
}

JNIEXPORT jstring JNICALL Java_lg_uplusbox_uboxvalues_UBValues_cryptotxt(JNIEnv *env, jobject self)
{
    (void) self;
    return value_of(env, 2);
}

JNIEXPORT jstring JNICALL Java_lg_uplusbox_uboxvalues_UBValues_seedstr(JNIEnv *env, jobject self)
{
    (void) self;
    return value_of(env, 3);
}

JNIEXPORT jstring JNICALL Java_lg_uplusbox_uboxvalues_UBValues_seedstring(JNIEnv *env, jobject self)
{
    (void) self;
    return value_of(env, 4);
}

JNIEXPORT jstring JNICALL Java_lg_uplusbox_uboxvalues_UBValues_seedtxt(JNIEnv *env, jobject self)
{
    (void) self;
    return value_of(env, 5);
}

/*
 * libcpuMaster: the native side of com.obmedor.CpuMaster.JNILIB. Reads and writes the CPU
 * frequency files of the device under /sys, or under the folder named by the environment
 * variable CPUMASTER_ROOT, where a folder of the same files stands in for the device.
 * Reads give a number <= 0 (or "") when a file is missing; writes give 0, or -1 on failure.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define CPUFREQ "/sys/devices/system/cpu/cpu0/cpufreq/"

/* The path of a device file, under CPUMASTER_ROOT when it is set. */
static void path_of(char *out, size_t size, const char *file) {
    const char *root = getenv("CPUMASTER_ROOT");
    snprintf(out, size, "%s%s", root ? root : "", file);
}

/* Reads the first line of a device file into buf; returns 0, or -1 when it can't be read. */
static int read_line(const char *file, char *buf, size_t size) {
    char path[512];
    FILE *f;
    path_of(path, sizeof path, file);
    f = fopen(path, "r");
    buf[0] = '\0';
    if (!f) {
        return -1;
    }
    if (!fgets(buf, (int) size, f)) {
        buf[0] = '\0';
    }
    fclose(f);
    buf[strcspn(buf, "\n")] = '\0';
    return 0;
}

static jint read_int(const char *file) {
    char buf[64];
    if (read_line(file, buf, sizeof buf) != 0 || buf[0] == '\0') {
        return -1;
    }
    return (jint) atol(buf);
}

static jstring read_string(JNIEnv *env, const char *file) {
    char buf[4096];
    read_line(file, buf, sizeof buf);
    return (*env)->NewStringUTF(env, buf);
}

/* Writes freq to a device file: directly, or through su when su is set. */
static jint write_int(const char *file, jint freq, int su) {
    char path[512];
    path_of(path, sizeof path, file);
    if (su) {
        char cmd[640];
        snprintf(cmd, sizeof cmd, "su -c \"echo %d > %s\"", (int) freq, path);
        return system(cmd) == 0 ? 0 : -1;
    } else {
        FILE *f = fopen(path, "w");
        if (!f) {
            return -1;
        }
        fprintf(f, "%d\n", (int) freq);
        return fclose(f) == 0 ? 0 : -1;
    }
}

JNIEXPORT jstring JNICALL Java_com_obmedor_CpuMaster_JNILIB_getKernelInfo(JNIEnv *env, jclass c) {
    return read_string(env, "/proc/version");
}

JNIEXPORT jint JNICALL Java_com_obmedor_CpuMaster_JNILIB_getMinDef(JNIEnv *env, jclass c) {
    return read_int(CPUFREQ "cpuinfo_min_freq");
}

JNIEXPORT jint JNICALL Java_com_obmedor_CpuMaster_JNILIB_getMaxDef(JNIEnv *env, jclass c) {
    return read_int(CPUFREQ "cpuinfo_max_freq");
}

JNIEXPORT jstring JNICALL Java_com_obmedor_CpuMaster_JNILIB_getCpufreqPath(JNIEnv *env, jclass c) {
    char path[512];
    path_of(path, sizeof path, CPUFREQ);
    return (*env)->NewStringUTF(env, path);
}

JNIEXPORT jstring JNICALL Java_com_obmedor_CpuMaster_JNILIB_getFreqs(JNIEnv *env, jclass c) {
    return read_string(env, CPUFREQ "scaling_available_frequencies");
}

JNIEXPORT jint JNICALL Java_com_obmedor_CpuMaster_JNILIB_getBatteryLevel(JNIEnv *env, jclass c) {
    return read_int("/sys/class/power_supply/battery/capacity");
}

JNIEXPORT jint JNICALL Java_com_obmedor_CpuMaster_JNILIB_getMaxNew(JNIEnv *env, jclass c) {
    return read_int(CPUFREQ "scaling_max_freq");
}

JNIEXPORT jint JNICALL Java_com_obmedor_CpuMaster_JNILIB_getMinNew(JNIEnv *env, jclass c) {
    return read_int(CPUFREQ "scaling_min_freq");
}

JNIEXPORT jint JNICALL Java_com_obmedor_CpuMaster_JNILIB_getMaxSet(JNIEnv *env, jclass c) {
    return read_int(CPUFREQ "scaling_max_freq");
}

JNIEXPORT jint JNICALL Java_com_obmedor_CpuMaster_JNILIB_getMinSet(JNIEnv *env, jclass c) {
    return read_int(CPUFREQ "scaling_min_freq");
}

JNIEXPORT jint JNICALL Java_com_obmedor_CpuMaster_JNILIB_writeMaxNew(JNIEnv *env, jclass c, jint freq) {
    return write_int(CPUFREQ "scaling_max_freq", freq, 0);
}

JNIEXPORT jint JNICALL Java_com_obmedor_CpuMaster_JNILIB_writeMinNew(JNIEnv *env, jclass c, jint freq) {
    return write_int(CPUFREQ "scaling_min_freq", freq, 0);
}

JNIEXPORT jint JNICALL Java_com_obmedor_CpuMaster_JNILIB_writeMax(JNIEnv *env, jclass c, jint freq, jint type) {
    return write_int(CPUFREQ "scaling_max_freq", freq, type == 1);
}

JNIEXPORT jint JNICALL Java_com_obmedor_CpuMaster_JNILIB_writeMin(JNIEnv *env, jclass c, jint freq, jint type) {
    return write_int(CPUFREQ "scaling_min_freq", freq, type == 1);
}

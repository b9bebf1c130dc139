/*
 * Loads the cpuMaster native library when the class is first used and wraps its frequency reads
 * and writes. Each getter takes the first positive value from three native sources in turn, and
 * each setter writes through two native calls while always returning 0.
 */
package com.obmedor.CpuMaster;

public class JNILIB {
    static {
        System.loadLibrary("cpuMaster");
    }

    public static int getMaxFreq() {
        int result = 0;
        try {
            result = getMaxNew();
            if (result <= 0) {
                result = getMaxSet();
            }

            if (result <= 0) {
                result = getMaxDef();
            }
        } catch (Exception e) {
        }

        return result;
    }

    public static int setMaxFreq(int newFreq) {
        try {
            // Both writes always run; writeMax type 1 is retried only when their results sum below
            // -1, e.g. -1 and -1 give -2, but -1 and 0 give -1 and do not retry.
            if (newFreq > 0 && (writeMaxNew(newFreq) + writeMax(newFreq, 0) < -1)) {
                writeMax(newFreq, 1);
            }
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * Like getMaxFreq: three native sources in turn, the default minimum last.
     */
    public static int getMinFreq() {
        int result = 0;

        try {
            result = getMinNew();
            if (result <= 0) {
                result = getMinSet();
            }

            if (result <= 0) {
                result = getMinDef();
            }
        } catch (Exception e) {
        }

        return result;
    }

    public static int setMinFreq(int newFreq) {
        try {
            // Unlike setMaxFreq, no retry follows failed writes.
            if (newFreq > 0) {
                writeMinNew(newFreq);
                writeMin(newFreq, 0);
            }
        } catch (Exception e) {
        }

        return 0;
    }

    public static native String getKernelInfo();

    public static native int getMinDef();

    public static native int getMaxDef();

    public static native String getCpufreqPath();

    public static native String getFreqs();

    public static native int getBatteryLevel();

    private static native int getMaxSet();

    private static native int getMaxNew();

    private static native int writeMax(int freq, int type);

    private static native int writeMaxNew(int freq);

    private static native int getMinSet();

    private static native int getMinNew();

    private static native int writeMin(int freq, int type);

    private static native int writeMinNew(int freq);
}

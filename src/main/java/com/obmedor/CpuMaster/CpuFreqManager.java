/*
 * Finds the CPU frequency steps the device offers and turns them into display labels. Steps come
 * from the native frequency string, then the cpu0 time_in_state file, then a frequency/voltage
 * table file, and last from the default minimum and maximum. getFreqTable caches an ascending list
 * in the static freqTable, which getFreqList converts to Integers; getFreqChoices rebuilds a
 * descending list on each call, headed by an empty entry that formatFreqList labels as auto.
 * checkRoot caches in rootGranted whether a root shell accepted ownership and mode changes on the
 * cpufreq files.
 */
package com.obmedor.CpuMaster;

import android.content.Context;
import android.os.Build;

import com.obmedor.powersaver.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class manages frequency related stuff.
 */

public class CpuFreqManager {

    private static boolean rootGranted;
    private static boolean flagB;
    private static boolean flagC;
    private static boolean flagD;
    private static boolean nvidiaDevice;
    /**
     * Ascending frequency strings shared by getFreqTable, initFreqTable and addIfInRange; null
     * until first built and never reset by this class.
     */
    private static List freqTable;      //list of frequency table
    private static List statsFreqs;
    private static List voltageFreqs;

    static {
        rootGranted = false;
        flagB = false;
        flagC = false;
        flagD = false;
        nvidiaDevice = false;
        freqTable = null;
        statsFreqs = null;
        voltageFreqs = null;
    }

    public CpuFreqManager() {
    }

    /**
     * Divides by 1000 and shows a fraction only when there is one: 1500000 gives "1500 MHz" by
     * integer division, 1512500 gives "1512.5 MHz" by float division.
     */
    public static String formatFreq(int freq) {
        String s;
        if (freq % 1000 != 0) {
            s = (float) freq / 1000F + " MHz";
        } else {
            s = freq / 1000 + " MHz";
        }
        return s;
    }

    public static String formatFreq(String s) {
        return formatFreq(Integer.valueOf(s).intValue());
    }

    /**
     * An empty entry, such as the head of getFreqChoices, becomes the auto label. A non-numeric
     * entry throws, which ends the loop and returns the labels built so far.
     */
    public static List formatFreqList(Context context, List list) {
        ArrayList labels = new ArrayList();
        try {
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                String s = (String) iterator.next();
                if (s.length() < 1) {
                    labels.add(context.getString(R.string.auto));
                } else {
                    labels.add(formatFreq(s));
                }
            }
        } catch (Exception exception) {
        }
        return labels;
    }

    /**
     * Returns the parseable entries as ascending decimal strings without duplicates, skipping text
     * that does not parse.
     */
    private static List normalizeFreqs(List list) {
        List sorted = new ArrayList();
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            String s = (String) iterator.next();
            try {
                sorted.add(Integer.valueOf(s));
            } catch (Exception e) {
            }
        }

        java.util.Collections.sort(sorted);
        List result = new ArrayList();
        // Holds the last value added, so only the first of each run of equal sorted values is
        // kept; starting at 0 also drops zero, e.g. ["800","x","200","800","0"] gives
        // ["200","800"].
        int i = 0;
        for (Iterator sortedIterator = sorted.iterator(); sortedIterator.hasNext(); ) {
            Integer value = (Integer) sortedIterator.next();
            if (value.intValue() != i) {
                try {
                    result.add(String.valueOf(value.intValue()));
                    i = value.intValue();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    /**
     * A String array passed alone is spread into its elements, which is how the split native
     * string becomes a list.
     */
    public static List listOf(Object... items) {
        ArrayList list = new ArrayList();
        for (int j = 0; j < items.length; j++) {
            list.add(items[j]);
        }

        return list;
    }

    /**
     * Strict bounds keep min and max, which initFreqTable adds itself, from appearing twice.
     */
    private static void addIfInRange(int value, int freqMin, int freqMax) {
        try {
            if (freqTable != null && freqMin < value && value < freqMax) {
                freqTable.add("" + value);
            }
        } catch (Exception e) {
        }
    }

    public static boolean isRootGranted() {
        return rootGranted;
    }

    /**
     * Returns the cached answer unless it is false or force is set. Access counts as refused only
     * when the first error line mentions not being allowed or denial, so empty error output counts
     * as granted. If the shell cannot start or a step throws, the earlier cached value comes back
     * unchanged.
     */
    public static boolean checkRoot(boolean force) {
        Process su = null;
        try {
            if (!rootGranted || force) {

                String cpufreqPath = JNILIB.getCpufreqPath();        // where freqs directories exist

                su = Runtime.getRuntime().exec("su");
                OutputStream outStream = su.getOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(outStream);

                // The files become this app's own: others may read them but not write them.
                dataOutputStream.writeBytes("chown " + android.os.Process.myUid() + " " + cpufreqPath + "*\n");
                dataOutputStream.writeBytes("chmod 644 " + cpufreqPath + "*\n");

                dataOutputStream.writeBytes("exit\n");

                dataOutputStream.flush();
                dataOutputStream.close();

                // The error stream is read only after the shell has exited, and only its first
                // line is checked.
                su.waitFor();

                InputStream errorStream = su.getErrorStream();

                DataInputStream errorReader = new DataInputStream(errorStream);

                String line = errorReader.readLine();

                su.destroy();

                rootGranted = !(line != null && (line.contains("not allowed to su") || line.contains("denied")));

                return rootGranted;
            } else {
                return rootGranted;
            }
        } catch (Exception exception) {
            if (su != null) {
                su.destroy();
            }
            return rootGranted;
        }
    }

    /**
     * A null list becomes [max, min] from the native defaults before sorting, e.g. 1000000 and
     * 245000 give ["", "1000000", "245000"]; a non-null list is only sorted.
     */
    private static List fallbackFreqs(List list) {
        List freqs = list;
        if (freqs == null) {
            try {
                freqs = new ArrayList();
                freqs.add("" + JNILIB.getMaxDef());
                freqs.add("" + JNILIB.getMinDef());
            } catch (Exception exception) {
            }
        }
        return sortDescUnique(freqs);
    }

    /**
     * Checks at most 99 lines and stops at the first Hardware line, comparing the text after its
     * colon with two fixed strings, the second also needing a given Build.MANUFACTURER. Only true
     * is cached, so a non-matching device re-reads the file on every call.
     */
    public static boolean isNvidiaDevice() {
        if (!nvidiaDevice) {

            try {
                FileInputStream fileinputstream = new FileInputStream("/proc/cpuinfo");
                LineNumberReader linenumberreader = new LineNumberReader(new InputStreamReader(fileinputstream));
                for (int j = 1; j < 100; j++) {
                    String s = linenumberreader.readLine();
                    if (s == null) {
                        break;
                    }
                    if (s.indexOf("Hardware") > -1) {
                        String hardware = s.substring(s.indexOf(":") + 1, s.length()).trim();
                        if (hardware.contentEquals("Tegra 2 Development System")) {
                            nvidiaDevice = true;
                        } else if (hardware.contentEquals("NVIDIA Harmony Development System") && Build.MANUFACTURER.equals("TIANYU")) {
                            nvidiaDevice = true;
                        }
                        break;
                    }
                }

                linenumberreader.close();

            } catch (Exception exception) {
            }

        }

        return nvidiaDevice;
    }

    /**
     * If the table is null or holds a non-number, the exception is swallowed and the Integers
     * converted so far are returned.
     */
    public static List getFreqList() {
        List flist = new ArrayList();
        try {
            getFreqTable();
            for (Iterator iterator = freqTable.iterator(); iterator.hasNext(); ) {
                String s = (String) iterator.next();
                flist.add(Integer.valueOf(s));
            }

        } catch (Exception exception) {
        }

        return flist;
    }

    /**
     * Like normalizeFreqs but descending, with an empty string first as the auto choice:
     * ["200","800","800"] gives ["","800","200"]. A null list throws NullPointerException.
     */
    private static List sortDescUnique(List list) {
        List sorted = new ArrayList();
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            String s = (String) iterator.next();
            try {
                sorted.add(Integer.valueOf(s));
            } catch (Exception exception) {
            }
        }

        java.util.Collections.sort(sorted);
        java.util.Collections.reverse(sorted);
        ArrayList result = new ArrayList();
        result.add("");
        int l = 0;
        for (Iterator sortedIterator = sorted.iterator(); sortedIterator.hasNext(); ) {
            Integer value = (Integer) sortedIterator.next();
            if (value.intValue() != l) {
                try {
                    result.add(String.valueOf(value.intValue()));
                    l = value.intValue();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Builds the cache only while it is null, taking each fallback when the previous source gives
     * fewer than two entries; an empty native string splits into one entry and falls through. Any
     * exception, such as a null voltage table reaching normalizeFreqs, leaves freqTable null so
     * initFreqTable fills it from the defaults. The result stays null when the defaults are
     * unusable.
     */
    public static List getFreqTable() {
        try {
            if (freqTable == null) {
                List freqs = listOf(JNILIB.getFreqs().trim().split(" "));
                if (freqs == null || (freqs.size() < 2 || freqs.get(1) == null)) {
                    freqs = readTimeInState();
                }
                if (freqs == null || (freqs.size() < 2 || freqs.get(1) == null)) {
                    //couldn't read frequencies from time_in_state
                    freqs = readVoltageTable();
                }
                freqs = normalizeFreqs(freqs);
                freqTable = freqs;
            }
            initFreqTable();
        } catch (Exception exception) {
            initFreqTable();
        }
        return freqTable;
    }

    /**
     * Same source chain as getFreqTable but uncached and descending. When it throws, for example
     * when neither voltage file opens, the choices come from the default minimum and maximum.
     */
    public static List getFreqChoices() {
        List choices;
        try {
            List freqs = listOf(JNILIB.getFreqs().trim().split(" "));
            if (freqs == null || (freqs.size() < 2 || freqs.get(1) == null)) {
                freqs = readTimeInState();
            }

            if (freqs == null || (freqs.size() < 2 || freqs.get(1) == null)) {
                freqs = readVoltageTable();
            }

            choices = sortDescUnique(freqs);
        } catch (Exception exception) {
            choices = fallbackFreqs(null);
            if (choices == null) {
                choices = new ArrayList();
                choices.add("");
            }
        }
        return choices;
    }

    /**
     * Acts only while freqTable is null and 0 < min <= max; otherwise freqTable stays null. The
     * table is min, then on a device matched by isNvidiaDevice the fixed steps strictly between
     * the bounds, then max: min 300000 and max 1000000 gives 300000, the seven steps 456000
     * through 950000, then 1000000.
     */
    private static void initFreqTable() {
        try {
            if (freqTable == null) {
                int maxfreq = JNILIB.getMaxDef();
                int minfreq = JNILIB.getMinDef();

                if (minfreq <= maxfreq && minfreq > 0) {
                    freqTable = new ArrayList();
                    freqTable.add("" + minfreq);
                    if (isNvidiaDevice()) {
                        addIfInRange(216000, minfreq, maxfreq);
                        addIfInRange(300000, minfreq, maxfreq);
                        addIfInRange(456000, minfreq, maxfreq);
                        addIfInRange(500000, minfreq, maxfreq);
                        addIfInRange(608000, minfreq, maxfreq);
                        addIfInRange(760000, minfreq, maxfreq);
                        addIfInRange(800000, minfreq, maxfreq);
                        addIfInRange(912000, minfreq, maxfreq);
                        addIfInRange(950000, minfreq, maxfreq);
                        addIfInRange(1000000, minfreq, maxfreq);
                        addIfInRange(1100000, minfreq, maxfreq);
                        addIfInRange(1200000, minfreq, maxfreq);
                        addIfInRange(1300000, minfreq, maxfreq);
                        addIfInRange(1400000, minfreq, maxfreq);
                        addIfInRange(1500000, minfreq, maxfreq);
                    }

                    freqTable.add("" + maxfreq);
                    return;
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Keeps the first space-separated token of each of up to 99 lines when it is longer than one
     * character; a missing file yields an empty list, not null. With more than two tokens the
     * defaults are appended, and duplicates they create are removed later by sorting.
     */
    private static List readTimeInState() {
        List freqs = null;

        try {
            freqs = new ArrayList();

            FileInputStream fileStream = new FileInputStream("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state");
            InputStreamReader inputStream = new InputStreamReader(fileStream);
            LineNumberReader linenumberreader = new LineNumberReader(inputStream);
            for (int j = 1; j < 100; j++) {

                String line = linenumberreader.readLine();
                if (line == null) {
                    break;
                }
                line = line.trim();
                if (line.contains(" ")) {
                    line = line.substring(0, line.indexOf(" "));
                    line = line.trim();
                }
                if (line.length() > 1) {
                    freqs.add(line);
                }
            }

            linenumberreader.close();

            if (freqs.size() > 2) {
                freqs.add("" + JNILIB.getMinDef());
                freqs.add("" + JNILIB.getMaxDef());
            }
            return freqs;
        } catch (Exception exception) {
        }
        return freqs;
    }

    /**
     * Returns null only when neither file opens; otherwise parses like readTimeInState.
     */
    private static List readVoltageTable() {
        LineNumberReader linenumberreader;
        List list;
        int len;

        try {
            File voltageFile = new File("/sys/devices/system/cpu/cpu0/cpufreq/frequency_voltage_table");
            if (!voltageFile.exists()) {
                voltageFile = new File("/sys/devices/system/cpu/cpu0/cpufreq/freq_voltage_table");
            }
            FileInputStream fileStream = new FileInputStream(voltageFile);
            InputStreamReader inputreader = new InputStreamReader(fileStream);

            linenumberreader = new LineNumberReader(inputreader);
            list = new ArrayList();
            len = 1;
        } catch (Exception exception) {
            return null;
        }

        try {
            while (len < 100) {
                String line = linenumberreader.readLine();
                if (line == null) {
                    break;
                }
                line = line.trim();
                if (line.contains(" ")) {
                    line = line.substring(0, line.indexOf(" "));
                    line = line.trim();
                }

                if (line.length() > 1) {
                    list.add(line);
                }
                len++;
            }

            linenumberreader.close();

            if (list.size() > 2) {
                list.add("" + JNILIB.getMinDef());
                list.add("" + JNILIB.getMaxDef());
            }
            return list;
        } catch (Exception exception) {
        }
        return list;
    }

}

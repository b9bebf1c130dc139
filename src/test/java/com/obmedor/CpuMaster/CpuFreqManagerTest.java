/*
 * Tests the CPU frequency helpers against plain files under the folder named by the CPUMASTER_ROOT
 * environment variable, laid out like cpu0's cpufreq directory. setUp empties the folder and
 * writes only the hardware minimum and maximum. It also clears the cached static freqTable by
 * reflection, so each test decides which scaling files exist. Values are written with a trailing
 * newline and read back trimmed.
 */
package com.obmedor.CpuMaster;

import static org.junit.Assert.assertEquals;

import com.obmedor.powersaver.R;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Against a folder of cpufreq files (CPUMASTER_ROOT, set in pom.xml) that stands in for the device. */
@RunWith(RobolectricTestRunner.class)
public class CpuFreqManagerTest {
    private final File cpufreq = new File(System.getenv("CPUMASTER_ROOT"), "sys/devices/system/cpu/cpu0/cpufreq");

    private void write(String name, String text) throws IOException {
        Files.write(new File(cpufreq, name).toPath(), (text + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(cpufreq, name).toPath()), StandardCharsets.UTF_8).trim();
    }

    @Before
    public void setUp() throws IOException {
        cpufreq.mkdirs();
        for (File f : cpufreq.listFiles()) {
            f.delete();
        }
        write("cpuinfo_min_freq", "200000");
        write("cpuinfo_max_freq", "1500000");
        // the table is kept for the process: each test starts without one
        ReflectionHelpers.setStaticField(CpuFreqManager.class, "freqTable", null);
    }

    @Test
    public void availableFrequenciesGiveTheTableAndTheChoices() throws IOException {
        // Unsorted and with a duplicate; the table comes back in ascending numeric order with
        // 800000 once.
        write("scaling_available_frequencies", "800000 200000 1500000 800000 1200500");
        assertEquals(Arrays.asList("200000", "800000", "1200500", "1500000"), CpuFreqManager.getFreqTable());
        assertEquals(Arrays.asList(200000, 800000, 1200500, 1500000), CpuFreqManager.getFreqList());
        List choices = CpuFreqManager.getFreqChoices();
        // An empty first entry, then the table in descending order.
        assertEquals(Arrays.asList("", "1500000", "1200500", "800000", "200000"), choices);
        // Values are in kHz: 1500000 gives 1500 MHz with no ".0", 1200500 gives 1200.5 MHz, and
        // the empty entry gives the auto string.
        assertEquals(Arrays.asList(RuntimeEnvironment.getApplication().getString(R.string.auto), "1500 MHz", "1200.5 MHz"),
                CpuFreqManager.formatFreqList(RuntimeEnvironment.getApplication(), choices.subList(0, 3)));
    }

    @Test
    public void maxFreqPrefersTheCurrentLimitAndFallsBackToTheHardwareOne() throws IOException {
        // No scaling_max_freq exists yet, so the value falls back to cpuinfo_max_freq.
        assertEquals(1500000, JNILIB.getMaxFreq());
        write("scaling_max_freq", "1200000");
        assertEquals(1200000, JNILIB.getMaxFreq());
        write("scaling_min_freq", "300000");
        assertEquals(300000, JNILIB.getMinFreq());
    }

    @Test
    public void settingTheLimitsWritesTheirFiles() throws IOException {
        // Neither file exists beforehand; the setters must create them with the number as text.
        JNILIB.setMaxFreq(1000000);
        JNILIB.setMinFreq(400000);
        assertEquals("1000000", read("scaling_max_freq"));
        assertEquals("400000", read("scaling_min_freq"));
    }
}

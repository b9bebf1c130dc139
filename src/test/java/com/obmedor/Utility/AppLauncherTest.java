package com.obmedor.Utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // The launchers are called from a screen: an Activity context starts activities without a new task.
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Takes the next recorded intent off the activity's list; null when nothing was started.
     */
    private Intent launched() {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void absentPackageOpensItsMarketPage() {
        // Nothing is installed in this test, so only the market page is left.
        AppLauncher.launchBenchmark(screen);
        Intent intent = launched();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.obmedor.ABenchMark", intent.getDataString());
    }

    @Test
    public void installedPackageStartsItsComponent() {
        PackageInfo info = new PackageInfo();
        // A PackageInfo holding only the name is enough for the launcher here.
        info.packageName = "com.obmedor.pro.batterysaverplus";
        shadowOf(app.getPackageManager()).installPackage(info);

        AppLauncher.launchBatterySaverPlus(screen);
        Intent intent = launched();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        // The component is the package's LoadActivity, named in full.
        assertEquals("com.obmedor.pro.batterysaverplus.LoadActivity", intent.getComponent().getClassName());
    }

    @Test
    public void phoneProfilePrefersTheFreeAppWhenOnlyItIsInstalled() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.obmedor.phoneprofilefree";
        shadowOf(app.getPackageManager()).installPackage(info);

        // Only the free package is installed, and it is started rather than sent to the market.
        AppLauncher.launchPhoneProfile(screen);
        assertEquals("com.obmedor.phoneprofilefree.LoadActivity", launched().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "zh")
    public void phoneProfileMarketIsTheFreeAppInChinese() {
        // Nothing installed: under zh the market page is the free app's, while under en in the
        // next test it is the paid one.
        AppLauncher.launchPhoneProfile(screen);
        assertEquals("market://details?id=com.obmedor.phoneprofilefree", launched().getDataString());
    }

    @Test
    @Config(qualifiers = "en")
    public void phoneProfileMarketIsThePaidAppElsewhere() {
        AppLauncher.launchPhoneProfile(screen);
        assertEquals("market://details?id=com.obmedor.phoneprofile", launched().getDataString());
    }
}

/*
 * Opens companion apps by explicit component, falling back to their store listing and then to a
 * further address. Each launcher resolves a package, chooses a target and swallows every failure,
 * so a call never throws.
 */
package com.obmedor.Utility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppLauncher {
    public static void launchBenchmark(Context context) {
        startAppOrMarket(
                context,
                "com.obmedor.ABenchMark",
                "com.obmedor.ABenchMark.ABenchMarkStart",
                "http://www.vendor.example/");
    }

    /**
     * getPackageInfo throws for a missing package, which skips the launch and opens the market
     * listing. If no app handles that intent, marketUri opens instead, but only when it is longer
     * than one character.
     */
    private static void startAppOrMarket(
            Context context, String pkg, String clazz, String marketUri) {

        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);

            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setComponent(new ComponentName(pkg, clazz));

            context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                context.startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
            } catch (Exception ex) {
                try {
                    if (marketUri.length() > 1)
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
                } catch (Exception exx) {
                }
            }
        }
    }

    public static void launchBatterySaverPlus(Context context) {
        startAppOrMarket(
                context,
                "com.obmedor.pro.batterysaverplus",
                "com.obmedor.pro.batterysaverplus.LoadActivity",
                "market://details?id=com.obmedor.pro.batterysaverplus");
    }

    /**
     * Tries the first package, then the second, returning after whichever launches. Only
     * NameNotFoundException is caught there, so if a found app fails to start the outer catch ends
     * the call with no fallback.
     */
    public static void launchPhoneProfile(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            boolean isZh = false;

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            try {
                pm.getPackageInfo("com.obmedor.phoneprofile", PackageManager.GET_ACTIVITIES);

                intent.setComponent(new ComponentName(
                        "com.obmedor.phoneprofile",
                        "com.obmedor.phoneprofile.LoadActivity"));
                context.startActivity(intent);
                return;
            } catch (PackageManager.NameNotFoundException e) {
            }

            try {
                pm.getPackageInfo("com.obmedor.phoneprofilefree", PackageManager.GET_ACTIVITIES);

                intent.setComponent(new ComponentName(
                        "com.obmedor.phoneprofilefree",
                        "com.obmedor.phoneprofilefree.LoadActivity"));
                context.startActivity(intent);
                return;
            } catch (PackageManager.NameNotFoundException e) {
            }

            // isZh is set before the store attempt so the web fallback below picks a matching
            // target.
            try {
                String lang = context.getResources()
                        .getConfiguration().locale.getLanguage();

                if (lang != null && lang.equalsIgnoreCase("zh"))
                    isZh = true;

                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" +
                                (isZh ? "com.obmedor.phoneprofilefree" : "com.obmedor.phoneprofile"))));
            } catch (Exception e) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(isZh ? "http://www.vendor-soft.example/soft/profile-free.apk" :
                                    "http://market.android.com/details?id=com.obmedor.phoneprofile")));
                } catch (Exception ex) {
                }
            }

        } catch (Exception e) {
        }
    }


}

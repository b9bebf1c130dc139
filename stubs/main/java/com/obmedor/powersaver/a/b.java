package com.obmedor.powersaver.a;

import android.content.Context;

/**
 * Stand-in for the power-saver app's obfuscated update code, which is absent and whose work
 * nothing in this program tells: it takes the context it is handed and does nothing more.
 */
public class b {

    /** The context last handed over. */
    public static Context context;

    public static void a(Context c) {
        context = c;
    }
}

/*
 * On creation, passes the application context to a.b.a and then closes at once, without setting
 * any layout.
 */
package com.obmedor.powersaver;

import android.app.Activity;
import android.os.Bundle;

public class UpdateActivity extends Activity {
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        com.obmedor.powersaver.a.b.a(getApplicationContext());
        // Finishing inside onCreate keeps this activity from staying on screen.
        finish();
        
    }
}

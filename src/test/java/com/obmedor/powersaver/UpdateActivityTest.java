/*
 * Checks that UpdateActivity finishes during creation and that the Application, not the activity
 * itself, ends up in b's context field.
 */
package com.obmedor.powersaver;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @Test
    public void handsTheApplicationContextOnAndCloses() {
        // Only create() runs, so finish must have been called from onCreate.
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertSame(RuntimeEnvironment.getApplication(), com.obmedor.powersaver.a.b.context);
    }
}

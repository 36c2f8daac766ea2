/*
 * Checks that the About screen closes through its back view and through nothing else: a click on
 * the weibo row leaves the activity running.
 */
package com.android.launcher3.controlcenter.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.niuplay.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void backRowLeavesTheScreen() {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertFalse(about.isFinishing());
        about.findViewById(R.id.weibo_layout).performClick();
        assertFalse(about.isFinishing());
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }
}

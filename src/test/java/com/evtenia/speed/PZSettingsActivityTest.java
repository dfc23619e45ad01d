/*
 * Drives PZSettingsActivity through Robolectric. The test edits fields, saves, reopens the
 * activity to see the stored values, and then starts a new EvteNiaClient to check that the
 * settings reach it. Views are found by position: row picks the i-th child of the first view under
 * the content frame, and child indexes pick widgets within a row. A change to the layout's order
 * therefore breaks the test.
 */
package com.evtenia.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

// The SDK runs in any app: a plain Application hosts it.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PZSettingsActivityTest {

    /**
     * Clears the singleton that the final init created, so later tests start without a client.
     */
    @After public void tearDown() {
        EvteNiaClient.instance = null;
    }

    private static ViewGroup row(PZSettingsActivity a, int i) {
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) root.getChildAt(i);
    }

    @Test public void savedSettingsShowWhenReopenedAndReachTheClient() {
        PZSettingsActivity a = Robolectric.buildActivity(PZSettingsActivity.class).setup().get();
        // Field 1 of row 1 shows 8811 on first open, before anything is saved.
        assertEquals("8811", ((EditText) row(a, 1).getChildAt(1)).getText().toString());
        ((EditText) row(a, 1).getChildAt(0)).setText("127.0.0.1");
        ((EditText) row(a, 2).getChildAt(0)).setText("127.0.0.1");
        ((EditText) row(a, 2).getChildAt(1)).setText("5000");
        ((CheckBox) row(a, 3).getChildAt(2)).setChecked(true);
        // Clicking row 5's third child saves and closes the activity, which isFinishing then
        // confirms.
        row(a, 5).getChildAt(2).performClick();
        assertTrue(a.isFinishing());

        // A second, newly built activity shows the values saved from the first.
        ActivityController<PZSettingsActivity> again = Robolectric.buildActivity(PZSettingsActivity.class).setup();
        PZSettingsActivity b = again.get();
        assertEquals("127.0.0.1", ((EditText) row(b, 1).getChildAt(0)).getText().toString());
        assertEquals("5000", ((EditText) row(b, 2).getChildAt(1)).getText().toString());
        assertTrue(((CheckBox) row(b, 3).getChildAt(2)).isChecked());

        // A fresh init after clearing the singleton is expected to pick up the saved settings and
        // report the client enabled.
        EvteNiaClient.instance = null;
        EvteNiaClient.init(RuntimeEnvironment.getApplication());
        assertTrue(EvteNiaClient.isEnabled());
    }
}

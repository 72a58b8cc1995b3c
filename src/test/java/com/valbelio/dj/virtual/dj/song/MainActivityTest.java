/*
 * Runs MainActivity under Robolectric, taps its button, and checks two things: the recorded launch
 * targets StartingActivity, and the activity is finishing.
 */
package com.valbelio.dj.virtual.dj.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonOpensTheDjScreen() {
        // setup() drives the activity through create, start and resume, so the layout and click
        // listener exist before the tap.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnOpenDj).performClick();
        // The shadow records the launched intent instead of opening a screen, so its component
        // class name can be compared.
        assertEquals(StartingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

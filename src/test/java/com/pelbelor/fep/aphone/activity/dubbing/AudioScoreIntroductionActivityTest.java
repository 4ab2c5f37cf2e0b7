/*
 * Starts the audio score introduction screen through its static start method and builds it from
 * the intent the caller fired. It then checks the title text and that the back control finishes
 * the screen.
 */
package com.pelbelor.fep.aphone.activity.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioScoreIntroductionActivityTest {

    @Test
    public void opensWithItsTitleAndBackClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start only fires an intent from the caller, so the next line takes that intent from the
        // caller's shadow to build the screen.
        AudioScoreIntroductionActivity.start(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        AudioScoreIntroductionActivity screen = Robolectric.buildActivity(AudioScoreIntroductionActivity.class, started).setup().get();

        assertEquals(app.getString(R.string.specialty_scoring_system),
                ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // performClick runs the back listener at once, so isFinishing can be checked on the next
        // line.
        screen.findViewById(R.id.tv_back).performClick();
        assertTrue(screen.isFinishing());
    }
}

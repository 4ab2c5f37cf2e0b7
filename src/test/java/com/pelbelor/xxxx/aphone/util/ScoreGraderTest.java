/*
 * Checks that refreshScoreAdjust replaces the default thresholds and ratio with the server's
 * adjustments, and only for the exercise type named in the answer.
 */
package com.pelbelor.xxxx.aphone.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiRoutes;
import stubserver.StubServer;

/** Spoken-score stars: the adjustments the server sends replace the default thresholds and ratio. */
@RunWith(RobolectricTestRunner.class)
public class ScoreGraderTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void refreshedAdjustmentsGradeTheirTypeOnly() throws Exception {
        ApiRoutes.answer(645, (args, srv) -> ApiRoutes.ok(
                "[{\"type\":2,\"perferct\":95,\"greet\":85,\"good\":75,\"bad\":65,\"oral_test_ratio\":0.6}]"));
        try {
            ScoreGrader.refreshScoreAdjust();
            long end = System.currentTimeMillis() + 10000;
            // The refresh answers asynchronously; the main looper is idled until the ratio reads
            // 0.6 or 10 s pass.
            while (ScoreGrader.getRatio() != 0.6f && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(0.6f, ScoreGrader.getRatio(), 0);
            // 94 is below perferct 95 but above greet 85, giving 3; 64 is below bad 65, giving 0.
            // Recite keeps the defaults, where 94 gives 4.
            assertEquals(3, ScoreGrader.gradeFor(94, ScoreGrader.ExerciseType.PracticeSentence));
            assertEquals(0, ScoreGrader.gradeFor(64, ScoreGrader.ExerciseType.PracticeSentence));
            assertEquals(4, ScoreGrader.gradeFor(94, ScoreGrader.ExerciseType.Recite));
        } finally {
            // Restores the route's normal answer so later tests see the default adjustments.
            ApiRoutes.answer(645, (args, srv) -> ApiRoutes.ok(srv.data("api/645.json")));
        }
    }
}

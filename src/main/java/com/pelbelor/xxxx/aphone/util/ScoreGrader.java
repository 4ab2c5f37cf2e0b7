/*
 * Maps an oral-assessment score to a star grade from 0 to 4 for each exercise type, and also
 * exposes a score ratio. The graders live in a static map that gradeFor and getRatio build lazily
 * from default thresholds plus adjustments saved in preferences. refreshScoreAdjust fetches new
 * adjustments from the server, saves them and sets the map to null, so the next call rebuilds it
 * from the saved data. The map and the ratio are static and shared by all callers.
 */
package com.pelbelor.xxxx.aphone.util;

import android.content.Context;

import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.english.api.score.ScoreAdjustApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;
import zhl.common.utils.Logger;

/**
 * 用来管理口语评测分数对应的星级
 */
public class ScoreGrader {
    /**
     * Null means the map is not built yet or was cleared by refreshScoreAdjust; initLevels fills
     * it.
     */
    private static Map<ExerciseType, ScoreGrader> levelsByType = null;
    /**
     * Starts at 0.8 and takes the oral_test_ratio of the last saved entry that has one. It is not
     * reset when the map is cleared, so the value survives a refresh whose data lacks the key.
     */
    private static float ratio = 0.8f;

    private static final String ORAL_TEST_RATIO_KEY = "oral_test_ratio";

    private static final String GOOD_LEVEL = "good";
    private static final String GREET_LEVEL = "greet";
    private static final String BAD_LEVEL = "bad";
    /**
     * The key text must match the saved adjustment data exactly, so it is kept as it stands.
     */
    private static final String PERFECT_LEVEL = "perferct";


    /**
     * Default thresholds: 60, 70, 80 and 90 give 1 to 4 stars, until saved adjustments replace
     * them (bad, good, greet and perferct).
     */
    private float scoreLevel1Min = 60;
    private float scoreLevel2Min = 70;
    private float scoreLevel3Min = 80;
    private float scoreLevel4Min = 90;

    private ScoreGrader() {
    }

    public enum ExerciseType {
        Emigrated, PracticeSentence, PracticeWord, Recite
    }

    /**
     * Runs only while the map is null. Every exercise type gets a grader with the default
     * thresholds, then the saved adjustments of its type code (see getByType) and the ratio.
     */
    private static void initLevels() {
        if (levelsByType == null) {
            levelsByType = new HashMap<>();
            long s = System.currentTimeMillis();
            // A list of maps, each with a numeric type code and the four threshold keys; null when
            // nothing has been saved yet, which keeps the defaults.
            List<HashMap> ar = (List) PreferenceUtil.getObject(OwnApplicationLike.getOauthApplicationContext(), "KEY_SCORE_ADJUST");

            ScoreGrader scoreGrader1 = new ScoreGrader();
            ScoreGrader scoreGrader2 = new ScoreGrader();
            ScoreGrader scoreGrader3 = new ScoreGrader();
            ScoreGrader scoreGrader4 = new ScoreGrader();

            levelsByType.put(ExerciseType.Emigrated, scoreGrader1);
            levelsByType.put(ExerciseType.PracticeSentence, scoreGrader2);
            levelsByType.put(ExerciseType.Recite, scoreGrader3);
            levelsByType.put(ExerciseType.PracticeWord, scoreGrader4);
            if (ar != null) {
                for (HashMap adjust : ar) {
                    // An unlisted type code such as 4 gives null, and only the ratio is read from
                    // that entry; for a matched type all four threshold keys must be present, or
                    // unboxing throws NullPointerException.
                    ScoreGrader scoreGrader = getByType(((Number) adjust.get("type")).intValue());
                    if (scoreGrader != null) {
                        scoreGrader.scoreLevel1Min = ((Number) adjust.get(BAD_LEVEL)).floatValue();
                        scoreGrader.scoreLevel2Min = ((Number) adjust.get(GOOD_LEVEL)).floatValue();
                        scoreGrader.scoreLevel3Min = ((Number) adjust.get(GREET_LEVEL)).floatValue();
                        scoreGrader.scoreLevel4Min = ((Number) adjust.get(PERFECT_LEVEL)).floatValue();
                    }
                    if (adjust.get(ORAL_TEST_RATIO_KEY) != null) {
                        ratio = ((Number) adjust.get(ORAL_TEST_RATIO_KEY)).floatValue();
                    }
                }
            }
        }
    }


    /**
     * Type codes 1, 2, 3 and 5 map to Emigrated, PracticeSentence, Recite and PracticeWord, and
     * any other code returns null. levelsByType must already be non-null.
     */
    private static ScoreGrader getByType(int ex) {
        ScoreGrader scoreGrader = null;
        switch (ex) {
            case 1:
                scoreGrader = levelsByType.get(ExerciseType.Emigrated);
                break;
            case 2:
                scoreGrader = levelsByType.get(ExerciseType.PracticeSentence);
                break;
            case 3:
                scoreGrader = levelsByType.get(ExerciseType.Recite);
                break;
            case 5:
                scoreGrader = levelsByType.get(ExerciseType.PracticeWord);
                break;
        }
        return scoreGrader;
    }


    // 刷新分数映射数据
    public static void refreshScoreAdjust() {
        RequestManager.execute(ScoreAdjustApi.buildRequest(), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    List<HashMap> scoreAdjustData = (List<HashMap>) response.getData();
                    // A failed or empty response leaves both the saved data and the current
                    // graders unchanged.
                    if (scoreAdjustData != null && scoreAdjustData.size() > 0) {
                        long time = System.currentTimeMillis();
                        Context context = OwnApplicationLike.getOauthApplicationContext();
                        // The data is saved before the map is cleared, so the lazy rebuild reads
                        // the new values.
                        PreferenceUtil.saveObject(context, "KEY_SCORE_ADJUST", scoreAdjustData);
                        Logger.e("k_u", "saveObje KEY_SCORE_ADJUST time = " + (System.currentTimeMillis() - time));
                        // 清空数据-- 重新初始化
                        levelsByType = null;
                    }
                }
            }

            // Failures are ignored, and the previously saved adjustments stay in force.
            @Override
            public void onFailure(Request request, String s) {

            }
        });

    }


    // 根据分数返回星级 0-4

    public static int gradeFor(float score, ExerciseType exerciseType) {
        initLevels();

        // After initLevels every ExerciseType has an entry, so any non-null type finds a grader.
        return levelsByType.get(exerciseType).grade(score);
    }

    public static float getRatio() {
        initLevels();
        return ratio;
    }

    /**
     * Thresholds are checked from highest to lowest and the first one passed wins. With the
     * defaults, 85 misses 90 and passes 80, giving 3, while 59.9 passes none and gives 0.
     */
    private int grade(float score) {
        if (score >= scoreLevel4Min) {
            return 4;
        } else if (score >= scoreLevel3Min) {
            return 3;
        } else if (score >= scoreLevel2Min) {
            return 2;
        } else if (score >= scoreLevel1Min) {
            return 1;
        } else {
            return 0;
        }

    }

}

/*
 * Builds each analytics event in track from a flat list of name/value arguments plus the shared
 * currentSubject, and sends it through the SensorsData SDK. A begin call stores elapsedRealtime in
 * startTimes under the event name. The closing call reads and removes that entry through seconds
 * and adds the whole seconds as duration. Several public methods only call one another, so
 * onWordDetailShow, trackPageEnter and trackLeave all share the WordDetail timer. init clears both
 * the timers and the subject.
 */
package com.pelbelor.xxxx.aphone.util;

import android.os.SystemClock;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import zhl.common.oauth.OauthApplicationLike;

/**
 * 神策统计: the app's analytics events. Each event carries its values and the current subject;
 * the *Start/*Enter/*Show calls start a timer that the matching end call reports as duration (s).
 */
public class AiStatHelper {

    /**
     * Maps timer name to start time in ms. An entry lasts from start until seconds removes it. A
     * second start before the end overwrites the first, so the earlier start is lost.
     */
    private static final Map<String, Long> startTimes = new HashMap<>();
    /**
     * Sent as "subject" with every event. It is empty until setCurrentSubject is called and empty
     * again after init.
     */
    private static String currentSubject = "";

    public static void init() {
        // Any duration reported after this is 0 until its timer is started again.
        startTimes.clear();
        currentSubject = "";
    }

    public static void login(String userId) {
        SensorsDataAPI.sharedInstance().login(userId);
    }

    /**
     * Events from now on carry the stored user's id.
     */
    public static void refreshUser() {
        long userId = OauthApplicationLike.getUserId();
        // A user id of 0 is taken as no signed-in user, so no login is made.
        if (userId != 0) {
            login(String.valueOf(userId));
        }
    }

    public static void setCurrentSubject(String subject) {
        currentSubject = subject;
    }

    private static void start(String timer) {
        // elapsedRealtime keeps counting through deep sleep and is not moved by wall-clock
        // changes, so durations stay correct if the clock is reset.
        startTimes.put(timer, SystemClock.elapsedRealtime());
    }

    /**
     * Seconds since start(timer), 0 when it was not started.
     */
    private static long seconds(String timer) {
        // Removing the entry makes each start good for one report. Example: a start at 10000 ms
        // and a read at 42500 ms gives 32500 / 1000 = 32, with the fraction truncated. A second
        // read then gives 0.
        Long start = startTimes.remove(timer);
        return start == null ? 0 : (SystemClock.elapsedRealtime() - start) / 1000;
    }

    /**
     * Tracks the event with the given name/value pairs.
     */
    private static void track(String event, Object... pairs) {
        JSONObject props = new JSONObject();
        try {
            // Subject is put first, so a pair named "subject" replaces it.
            props.put("subject", currentSubject);
            // Arguments are read as name, value pairs. With five arguments, pairs (0,1) and (2,3)
            // are used, and index 4 is dropped because i + 1 must be in range.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                // JSONObject.put with a null value removes the name, so null values are left out
                // of the event.
                props.put(String.valueOf(pairs[i]), pairs[i + 1]);
            }
        } catch (JSONException e) {
            // The event is still sent, carrying the properties put before the failure.
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track(event, props);
    }

    public static void trackTabClick(String tabName) {
        track("TabClick", "tab_name", tabName);
    }

    public static void onDictionarySearchEnter() {
        start("DictionarySearch");
    }

    public static void onDictionarySearchExit(String dictionaryType, String keyword) {
        // The duration comes from onDictionarySearchEnter. If that was not called, 0 is reported.
        track("DictionarySearch", "dictionary_type", dictionaryType, "keyword", keyword, "duration", seconds("DictionarySearch"));
    }

    public static void trackPageView() {
        track("AiPageView");
    }

    public static void trackCameraView() {
        // This only starts the AiCamera timer; no event is sent here.
        start("AiCamera");
    }

    public static void trackPictureTaken(String label) {
        // Reading the duration consumes the camera timer. A second picture without a new
        // trackCameraView reports 0.
        track("AiPictureTaken", "label", label, "duration", seconds("AiCamera"));
    }

    public static void reportUploadResult(String matchStatus, boolean cancelled, int correctCount, int unmarkedCount, int wrongCount) {
        track("AiUploadResult", "match_status", matchStatus, "cancelled", cancelled, "correct_count", correctCount,
                "unmarked_count", unmarkedCount, "wrong_count", wrongCount);
    }

    public static void recordPageEnter() {
        track("DictationFinishView");
    }

    public static void trackLearningResource(String resourceType, String resourceId, String resourceName) {
        track("LearningResourceClick", "resource_type", resourceType, "resource_id", resourceId, "resource_name", resourceName);
    }

    public static void trackSkinChange(String skinId) {
        track("SkinChange", "skin_id", skinId);
    }

    public static void startDictationStat() {
        start("Dictation");
    }

    public static void endDictationStat(String subject) {
        track("Dictation", "dictation_subject", subject, "duration", seconds("Dictation"));
    }

    public static void trackSpokenPk(String editionId, String editionName, Object score, String lessonId, String lessonName,
                                     boolean isWin, String rivalName, String remark) {
        track("SpokenPk", "edition_id", editionId, "edition_name", editionName, "score", score, "lesson_id", lessonId,
                "lesson_name", lessonName, "is_win", isWin, "rival_name", rivalName, "remark", remark);
    }

    public static void trackPageEnter() {
        // Starts the WordDetail timer. onWordDetailShow calls this, and trackLeave or
        // onWordDetailClose ends it.
        start("WordDetail");
    }

    public static void trackCollect(String language, Object wordId, String word) {
        track("WordCollect", "language", language, "word_id", wordId, "word", word);
    }

    public static void trackLeave(String language, Object wordId, String word) {
        // The duration counts from the last trackPageEnter or onWordDetailShow.
        track("WordDetail", "language", language, "word_id", wordId, "word", word, "duration", seconds("WordDetail"));
    }

    public static void onWordDetailShow() {
        trackPageEnter();
    }

    public static void onWordCollected(String language, Object wordId, String word) {
        trackCollect(language, wordId, word);
    }

    public static void onWordDetailClose(String language, Object wordId, String word) {
        trackLeave(language, wordId, word);
    }

    public static void trackVideoShow() {
        start("VideoPlay");
    }

    /**
     * "played" is the caller's count of played seconds. "duration" is the time since
     * trackVideoShow, measured here.
     */
    public static void trackVideoPlay(String resourceId, String resourceName, String videoId, int playedSeconds) {
        track("VideoPlay", "resource_id", resourceId, "resource_name", resourceName, "video_id", videoId,
                "played", playedSeconds, "duration", seconds("VideoPlay"));
    }

    public static void trackVideoCollect(String resourceId, String resourceName, String videoId) {
        track("VideoCollect", "resource_id", resourceId, "resource_name", resourceName, "video_id", videoId);
    }

    public static void record(String subject, String page, int value) {
        track("PageView", "page_subject", subject, "page_name", page, "value", value);
    }

    public static void trackPageStart() {
        start("ClassLearn");
    }

    public static void trackPageEnd(String resourceId, String resourceName) {
        // The duration counts from trackPageStart on the ClassLearn timer.
        track("ClassLearn", "resource_id", resourceId, "resource_name", resourceName, "duration", seconds("ClassLearn"));
    }

    public static void onPageStart() {
        start("WordWrite");
    }

    public static void recordAnswer(String word, String answer, String bookName, String checkpointName) {
        // Answers are sent on their own and do not touch the WordWrite timer that onPageStart and
        // onPageEnd use.
        track("WordWriteAnswer", "word", word, "answer", answer, "book_name", bookName, "checkpoint_name", checkpointName);
    }

    public static void onPageEnd() {
        track("WordWrite", "duration", seconds("WordWrite"));
    }
}

/*
 * Robolectric tests that walk word dictation from its home screen through the start, during and
 * finish screens to the photo check and the AI result screen, checking both what the screens show
 * and what each step posted to the StubServer, looked up by route id. The server starts once per
 * class. Before each test the user is signed in, the records of started screens and clicks are
 * cleared, the camera and storage permissions are granted and a back camera is registered. The
 * helpers chain: openHome returns a loaded home, words reads the list a screen was given,
 * finishRandomFive reaches the finish page, and last picks the newest post of a route.
 */
package com.pelbelor.xxxx.aphone.english.activity.course;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.english.EnglishStudyTesting;
import com.pelbelor.xxxx.aphone.english.activity.ai.AiResultActivity;
import com.pelbelor.xxxx.aphone.english.activity.ai.AiTakePictureActivity;
import com.pelbelor.xxxx.aphone.english.activity.ai.AiUploadActivity;
import com.pelbelor.xxxx.aphone.entity.ReciteWordEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.ui.MessageDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import stubserver.ApiRoutes;
import stubserver.StubServer;

import static com.pelbelor.xxxx.aphone.english.EnglishStudyTesting.opened;
import static com.pelbelor.xxxx.aphone.english.EnglishStudyTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B4: word dictation from its home page to the photo check. */
@RunWith(RobolectricTestRunner.class)
public class DictationTest {

    /**
     * Starts the StubServer once for the whole class, before any setUp, so every test's requests
     * have a server to reach.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        // Each test starts signed in with the default user and with cleared records of started
        // screens and clicks, so opened(...) and the route checks see only this test's steps.
        EnglishStudyTesting.signIn();
        EnglishStudyTesting.forgetStarted();
        EnglishStudyTesting.forgetClicks();
        // The photo check uses the camera and storage, so the permissions are granted up front and
        // no permission request breaks into the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers one back-facing camera at id 0 so the camera screen has a camera to find.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** The dictation home as the sync page's tile opens it, once the unit's words are loaded. */
    private static WordListenerWriteHomeActivity openHome(int subjectId) {
        // The home is returned only once its loading view is GONE, so callers read unit and range
        // texts that the loaded words have filled in.
        WordListenerWriteHomeActivity.launch(RuntimeEnvironment.getApplication(), subjectId);
        WordListenerWriteHomeActivity home = opened(WordListenerWriteHomeActivity.class);
        waitFor(() -> home.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        return home;
    }

    @SuppressWarnings("unchecked")
    private static List<ReciteWordEntity> words(Activity screen) {
        // The word list travels in a Bundle kept under the extra "bundle"; the cast is unchecked,
        // so a list of another element type would fail only when an element is read.
        return (List<ReciteWordEntity>) screen.getIntent().getBundleExtra("bundle").getSerializable(WordListenerWriteStartActivity.WORD_LIST_EXTRA);
    }

    @Test
    public void dictationByUnitEndsInPhotoCheck() throws Exception {
        WordListenerWriteHomeActivity home = openHome(SubjectEnum.ENGLISH.getSubjectId());
        assertEquals("当前单元 : Unit 1 Hello", ((TextView) home.findViewById(R.id.tv_current_unit)).getText().toString());
        assertEquals("范围：三年级上册", ((TextView) home.findViewById(R.id.tv_random_five_hint)).getText().toString());
        // The newest post to route 217 has 301 as its first argument.
        assertEquals(301, last(ApiRoutes.posted(EnglishStudyTesting.server(), 217)).get(0).getAsInt());

        home.findViewById(R.id.ll_by_unit).performClick();
        WordListenerWriteStartActivity start = opened(WordListenerWriteStartActivity.class);
        start.findViewById(R.id.tv_start).performClick();
        WordListenerWriteDuringActivity during = opened(WordListenerWriteDuringActivity.class);
        TextView total = during.findViewById(R.id.tv_total_count);
        assertEquals("12", total.getText().toString());
        // One tap on next per word: twelve taps for the twelve words shown in tv_total_count,
        // after which the finish page opens.
        for (int i = 0; i < 12; i++) {
            during.findViewById(R.id.tv_next).performClick();
        }
        WordListenerWriteFinishActivity finish = opened(WordListenerWriteFinishActivity.class);
        finish.findViewById(R.id.tv_take_photo).performClick();
        waitFor(() -> true);

        AiTakePictureActivity camera = opened(AiTakePictureActivity.class);
        camera.findViewById(R.id.iv_album).performClick();
        // The album button starts an activity for result; its intent is kept so that receiveResult
        // below answers that same request.
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dictation.png");
        // A blank 60 by 80 RGB image is written as PNG to the cache directory, and its file Uri is
        // returned as the RESULT_OK data of the pick.
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The pick leads through the upload screen to the result screen, expected in that order;
        // the tips text is awaited because it fills in after the screen opens.
        opened(AiUploadActivity.class);
        AiResultActivity result = opened(AiResultActivity.class);
        TextView tips = result.findViewById(R.id.tv_ai_result_tips);
        waitFor(() -> tips.getText().length() > 0);

        // the dictation's 12 words went with the photo, as English
        JsonArray posted = last(ApiRoutes.posted(EnglishStudyTesting.server(), 638));
        // Argument 3 of route 638 is a string holding a JSON array, parsed here to count its 12
        // entries; argument 4 is the subject id.
        assertEquals(12, new JsonParser().parse(posted.get(3).getAsString()).getAsJsonArray().size());
        assertEquals(SubjectEnum.ENGLISH.getSubjectId(), posted.get(4).getAsInt());
        // one answer tab per word; no handwriting reader here, so none is judged right
        assertEquals(12, ((ViewPager) result.findViewById(R.id.viewPager_answer)).getAdapter().getCount());
        assertTrue(tips.getText().toString().startsWith("共识别出12个词,正确0个"));
        assertEquals(View.GONE, result.findViewById(R.id.view_share).getVisibility());
    }

    /** Rule: "random 5" asks the server for 5 words of the pupil's book and dictates exactly those. */
    @Test
    public void randomFiveDictatesFiveWordsOfTheBook() {
        WordListenerWriteHomeActivity home = openHome(SubjectEnum.ENGLISH.getSubjectId());
        home.findViewById(R.id.ll_random_five).performClick();
        WordListenerWriteStartActivity start = opened(WordListenerWriteStartActivity.class);

        // subject, count, book type, grade, content type (10 English), volume
        assertEquals("[3,5,1,3,10,1]", last(ApiRoutes.posted(EnglishStudyTesting.server(), 637)).toString());
        // The start page gets the random-five operate type in the same bundle that carries the
        // words.
        assertEquals("WLW_TYPE_RANDOM_FIVE", start.getIntent().getBundleExtra("bundle").getString(WordListenerWriteStartActivity.OPERATE_TYPE_EXTRA));
        // Collecting the ids in a set checks that the five words are distinct: a repeated id would
        // leave fewer than 5 in the set.
        Set<Integer> ids = new HashSet<>();
        for (ReciteWordEntity word : words(start)) {
            ids.add(word.id);
        }
        assertEquals(5, ids.size());
    }

    /** Rule: Chinese dictation takes the Chinese units (641) and words (642, 640) into the same screens. */
    @Test
    public void chineseDictationUsesChineseUnitsAndWords() {
        WordListenerWriteHomeActivity home = openHome(SubjectEnum.CHINESE.getSubjectId());
        assertEquals("字词听写", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("当前单元 : 第一课 天地人", ((TextView) home.findViewById(R.id.tv_current_unit)).getText().toString());
        assertEquals(501, last(ApiRoutes.posted(EnglishStudyTesting.server(), 642)).get(0).getAsInt());

        home.findViewById(R.id.ll_random_ten).performClick();
        WordListenerWriteStartActivity start = opened(WordListenerWriteStartActivity.class);
        // Random ten gives ten words, and the first one carries english_text although the subject
        // is Chinese.
        assertEquals(10, words(start).size());
        assertNotNull(words(start).get(0).english_text);
        assertEquals("WLW_TYPE_RANDOM_TEN", start.getIntent().getBundleExtra("bundle").getString(WordListenerWriteStartActivity.OPERATE_TYPE_EXTRA));
    }

    /** Rule: the photo check of a random dictation needs the word-course membership. */
    @Test
    public void randomDictationPhotoCheckNeedsMembership() {
        WordListenerWriteFinishActivity finish = finishRandomFive();
        finish.findViewById(R.id.tv_take_photo).performClick();
        waitFor(() -> true);
        // After the tap no screen is started from the application; a MessageDialog is showing
        // instead.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void randomDictationPhotoCheckOpensCameraForMember() {
        // Signs in with the membership built from "ZHL_BEI_WORD" and 0 before reaching the finish
        // page, so the same tap now opens the camera screen.
        EnglishStudyTesting.signIn(EnglishStudyTesting.membership("ZHL_BEI_WORD", 0));
        WordListenerWriteFinishActivity finish = finishRandomFive();
        finish.findViewById(R.id.tv_take_photo).performClick();
        AiTakePictureActivity camera = opened(AiTakePictureActivity.class);
        // The camera screen receives the five dictated words under WORD_LIST_KEY.
        assertEquals(5, ((List<?>) camera.getIntent().getBundleExtra("bundle").getSerializable(AiTakePictureActivity.WORD_LIST_KEY)).size());
    }

    /** Random 5 from the home page, dictated to the end: the finish page. */
    private static WordListenerWriteFinishActivity finishRandomFive() {
        openHome(SubjectEnum.ENGLISH.getSubjectId()).findViewById(R.id.ll_random_five).performClick();
        opened(WordListenerWriteStartActivity.class).findViewById(R.id.tv_start).performClick();
        WordListenerWriteDuringActivity during = opened(WordListenerWriteDuringActivity.class);
        // Five taps on next, one per word of random five.
        for (int i = 0; i < 5; i++) {
            during.findViewById(R.id.tv_next).performClick();
        }
        WordListenerWriteFinishActivity finish = opened(WordListenerWriteFinishActivity.class);
        // Clears the record of started screens, as setUp does, once the finish page is reached, so
        // the caller's checks start after the dictation.
        EnglishStudyTesting.forgetStarted();
        return finish;
    }

    /**
     * Returns the newest post from a route's list: with three posts, index 2 is read. An empty
     * list makes get(-1) throw IndexOutOfBoundsException.
     */
    private static JsonArray last(List<JsonArray> posted) {
        return posted.get(posted.size() - 1);
    }
}

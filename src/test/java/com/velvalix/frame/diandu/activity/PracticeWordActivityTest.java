/*
 * Exercises the spelling-practice screen that the web page starts for a result with its
 * "wordwrite" command, using words served by StubServer to user u-words. setUp opens the web page
 * and marks it loaded. Each case then sends the command and builds PracticeWordActivity from the
 * captured intent. It types by clicking on-screen keyboard keys found by their letters. The cases
 * cover a full three-word run with submission and result hand-back, leaving early and resuming,
 * returning cached results, and a start without words.
 */
package com.velvalix.frame.diandu.activity;

import static com.velvalix.frame.diandu.ScreenTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.ScreenTests;
import com.velvalix.frame.diandu.webview.H5Page;
import com.velvalix.frame.diandu.webview.RJBaseWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.velvalix.frame.diandu.utils.FileCacheUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.ScreenRoutes;
import stubserver.StubServer;

/** D6: spelling practice from the web page's "wordwrite" command. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PracticeWordActivityTest {
    private StubServer server;
    private H5Page page;
    private RJBaseWebViewActivity web;

    @Before
    public void setUp() throws Exception {
        server = ScreenTests.signIn("u-words");
        page = new H5Page();
        web = page.open("单词练");
        page.loaded(web);
    }

    /** The page's practice button: the web view starts the practice for a result. */
    private ShadowActivity.IntentForResult wordwrite() {
        // The command goes through the page, so the practice intent is read from the web
        // activity's started-for-result record rather than built by hand.
        page.send(web, "wordwrite");
        return shadowOf(web).getNextStartedActivityForResult();
    }

    private ActivityController<PracticeWordActivity> practice(ShadowActivity.IntentForResult started) {
        return Robolectric.buildActivity(PracticeWordActivity.class, started.intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles once first so that keys created by a just-finished load are attached. Each letter must
     * match a key's text exactly, and the looper is idled after every click so the answer check
     * runs before the next key.
     */
    private static void type(PracticeWordActivity activity, String letters) {
        shadowOf(Looper.getMainLooper()).idle();
        for (char c : letters.toCharArray()) {
            TextView key = ScreenTests.findText(activity.findViewById(R.id.recy_keyboard), String.valueOf(c));
            assertNotNull("key " + c, key);
            key.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void wordsAreFetchedTypedCountedAndSubmitted() {
        ShadowActivity.IntentForResult started = wordwrite();
        ActivityController<PracticeWordActivity> controller = practice(started);
        PracticeWordActivity activity = controller.get();
        // The lambda answers null until the title shows the first of three words, so await keeps
        // polling while the word list loads.
        assertNotNull(await(() -> text(activity, R.id.tv_title).equals("测评(1/3)") ? true : null));

        type(activity, "cat");
        assertEquals("恭喜你,答对了!", text(activity, R.id.question_item));
        activity.findViewById(R.id.confirm).performClick();
        assertEquals("测评(2/3)", text(activity, R.id.tv_title));

        // The misspelt answer shows the correct one and the retry button. Confirming moves on
        // without a retry, so the word counts as wrong.
        type(activity, "icecraem");
        assertEquals("正确答案:ice cream", text(activity, R.id.question_item));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_retry).getVisibility());
        activity.findViewById(R.id.confirm).performClick();

        type(activity, "dog");
        activity.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the third confirm, the result dialog shows 2 right and 1 wrong. The server is
        // expected to hold a submission of type 1 in which the wrong word carries flag 0.
        DialogFragment result = (DialogFragment) activity.getFragmentManager().findFragmentByTag("practiceDialog");
        assertEquals("2个", ((TextView) result.getView().findViewById(R.id.tv_right)).getText().toString());
        assertEquals("1个", ((TextView) result.getView().findViewById(R.id.tv_wrong)).getText().toString());
        String sent = await(() -> ScreenRoutes.englishSubmission(server, ScreenTests.APP_KEY, "u1l1"));
        assertTrue(sent, sent.contains("\"submit_type\":1") && sent.contains("\"word_user\":\"icecraem\",\"flag\":0"));

        // confirming hands the results back to the page
        result.getView().findViewById(R.id.dialog_comfirm).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // The finished activity's result code and data are fed back to the web activity, which
        // answers by loading a javascript: URL that carries the typed word.
        shadowOf(web).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        String js = shadowOf(H5Page.webView(web)).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:app_js_hanler(") && js.contains("\"testWord\":\"icecraem\""));
    }

    @Test
    public void leavingEarlyResumesAfterTheLastWordAndSpacesDoNotCount() {
        ActivityController<PracticeWordActivity> leaving = practice(wordwrite());
        PracticeWordActivity first = leaving.get();
        await(() -> text(first, R.id.tv_title).equals("测评(1/3)") ? true : null);
        type(first, "cat");
        first.findViewById(R.id.confirm).performClick();
        // Back after one confirmed word raises the leave dialog. tv_restart finishes the activity,
        // and the server gets a submission of type 0.
        first.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        leave.findViewById(R.id.tv_restart).performClick();
        assertNotNull(await(() -> first.isFinishing() ? true : null));
        leaving.pause().stop().destroy();
        assertTrue(ScreenRoutes.englishSubmission(server, ScreenTests.APP_KEY, "u1l1").contains("\"submit_type\":0"));

        PracticeWordActivity again = practice(wordwrite()).get();
        Dialog resume = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Waits for a showing dialog other than the earlier leave dialog, so the resume
            // question is not mistaken for it.
            return d != leave && d != null && d.isShowing() ? d : null;
        });
        assertEquals("是否继续上次学习?", ((TextView) resume.findViewById(R.id.tv_content)).getText().toString());
        resume.findViewById(R.id.tv_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Continuing skips the first word, already answered, and starts at 2/3. There "icecream"
        // typed without its space counts as correct.
        assertEquals("测评(2/3)", text(again, R.id.tv_title));

        type(again, "icecream");
        assertEquals("恭喜你,答对了!", text(again, R.id.question_item));
    }

    @Test
    public void cachedResultsGoBackToThePageAsSaved() throws Exception {
        ShadowActivity.IntentForResult started = wordwrite();
        // The cache file is named "listenword" plus the intent's unit_id and is written before the
        // activity starts. finishWithResult then returns those saved results in the cmd_type
        // extra.
        File cache = FileCacheUtil.getCacheFile(web, "listenword" + started.intent.getStringExtra("unit_id"));
        Files.write(cache.toPath(), "[{\"result\":1,\"testWord\":\"cat\"}]".getBytes(StandardCharsets.UTF_8));
        PracticeWordActivity activity = practice(started).get();
        await(() -> text(activity, R.id.tv_title).equals("测评(1/3)") ? true : null);
        activity.finishWithResult();
        String json = shadowOf(activity).getResultIntent().getStringExtra("cmd_type");
        assertTrue(json, json.contains("[{\"result\":1,\"testWord\":\"cat\"}]"));
    }

    @Test
    public void withoutTheWordsPlayAndConfirmDoNothing() {
        ShadowActivity.IntentForResult started = wordwrite();
        // no server answers the practice request
        System.setProperty(StubServer.URL_SETTING, "http://127.0.0.1:1");
        PracticeWordActivity activity;
        try {
            activity = practice(started).get();
        } finally {
            // Restored in finally, so only the activity's start sees the unreachable address and
            // later requests reach the server again.
            System.setProperty(StubServer.URL_SETTING, server.url());
        }
        // The network-error toast shows that the word request failed. Play and confirm are clicked
        // after it and must leave the activity open.
        assertNotNull(await(() -> ShadowToast.getLatestToast() == null ? null
                : ScreenTests.findText(ShadowToast.getLatestToast().getView(), "网络不可用，请检查网络")));

        activity.findViewById(R.id.iv_paly).performClick();
        activity.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }
}

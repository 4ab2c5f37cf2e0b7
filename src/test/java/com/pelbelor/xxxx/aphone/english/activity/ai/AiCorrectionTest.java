/*
 * Drives the AI photo correction screens against the stub server, which is started once for the
 * whole class. Before each test a pupil without membership is signed in, camera and storage
 * permissions are granted, and a back camera is registered. Each next screen is built by opened()
 * from the intent the previous screen started, so a stale start would break the chain. History
 * helpers read the private records field and the list adapter, and lay the list out at a fixed
 * size so that row views exist. Request bodies are checked through ApiRoutes.posted by request
 * code, and a replaced server answer is put back in a finally block.
 */
package com.pelbelor.xxxx.aphone.english.activity.ai;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.english.EnglishStudyTesting;
import com.pelbelor.xxxx.aphone.english.entity.ai.AiInfoEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.ApiRoutes;
import stubserver.EnglishStudyRoutes;
import stubserver.StubServer;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;

import static com.pelbelor.xxxx.aphone.english.EnglishStudyTesting.opened;
import static com.pelbelor.xxxx.aphone.english.EnglishStudyTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B3: AI photo correction from the AI home page to the graded result and the history. */
@RunWith(RobolectricTestRunner.class)
public class AiCorrectionTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test of the class, so posted bodies and records pile up across
        // tests unless a test clears them.
        StubServer.start();
    }

    @Before
    public void setUp() {
        EnglishStudyTesting.signIn();
        // Drops intents left from earlier steps, so that opened() matches only screens started
        // from here on.
        EnglishStudyTesting.forgetStarted();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers index 0 as a back-facing camera, so the camera screen finds one.
        ShadowCamera.addCameraInfo(0, back);
    }

    /** The AI home page as the sync page's tile (jump op 45) opens it. */
    private static AiHomeActivity openHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Built directly from an explicit intent, not through opened(), so no earlier start is
        // needed.
        return Robolectric.buildActivity(AiHomeActivity.class, new Intent(app, AiHomeActivity.class)).setup().get();
    }

    /** Shoot → camera screen → album photo (40 x 30) → upload screen → result screen. */
    private static AiResultActivity correctAPhoto() throws Exception {
        AiHomeActivity home = openHome();
        home.findViewById(R.id.image_take_picture).performClick();
        AiTakePictureActivity camera = opened(AiTakePictureActivity.class);
        camera.findViewById(R.id.iv_album).performClick();
        // The album button starts a pick for a result, and its intent is read from the camera
        // screen's shadow.
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "homework.png");
        // Writes a real PNG 40 wide and 30 high, so the size the upload reports can be checked
        // later: height 30, then width 40.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Delivers the picked file as the pick's result; the camera screen must then finish.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(camera.isFinishing());
        // The upload screen is started before the result screen, and opened() consumes intents in
        // that order.
        opened(AiUploadActivity.class);
        AiResultActivity result = opened(AiResultActivity.class);
        TextView tips = result.findViewById(R.id.tv_ai_result_tips);
        // The result text is filled only after the grading reply, so the helper waits for it.
        waitFor(() -> tips.getText().length() > 0);
        return result;
    }

    @Test
    public void albumPhotoIsUploadedGradedAndShown() throws Exception {
        AiResultActivity result = correctAPhoto();
        List<JsonArray> uploads = ApiRoutes.posted(EnglishStudyTesting.server(), 426);
        // Takes the last body of request 426, because earlier tests of the class posted uploads
        // too.
        JsonArray posted = uploads.get(uploads.size() - 1);
        // height, width, the address the upload answered
        assertEquals(30, posted.get(0).getAsInt());
        assertEquals(40, posted.get(1).getAsInt());
        assertTrue(posted.get(2).getAsString().contains("/uploaded/TypeAI/"));
        // two answers of a supported section (1 right, 1 wrong) and one unsupported section
        assertEquals("共识别出3处答题点,1处错误；1处不支持", ((TextView) result.findViewById(R.id.tv_ai_result_tips)).getText().toString());
        // One page per recognised answer point: three in all.
        assertEquals(3, ((ViewPager) result.findViewById(R.id.viewPager_answer)).getAdapter().getCount());
        assertEquals(View.VISIBLE, result.findViewById(R.id.view_match).getVisibility());

        // the tip's link "点击观看批改示例" opens the example video (430)
        Spanned tip = (Spanned) ((TextView) result.findViewById(R.id.tv_en_ai_img_tip)).getText();
        // Calls the first clickable span of the tip directly, as the click lands on the span
        // itself.
        tip.getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(result.findViewById(R.id.tv_en_ai_img_tip));
        AiVideoExampleActivity example = opened(AiVideoExampleActivity.class);
        VideoView video = example.findViewById(R.id.videoView);
        waitFor(() -> shadowOf(video).getVideoURIString() != null);
        // The video address is built on the stub server's base URL.
        assertEquals(EnglishStudyTesting.server().url() + "/files/tsdvideo/example.mp4", shadowOf(video).getVideoURIString());
        example.findViewById(R.id.iv_back).performClick();
        assertTrue(example.isFinishing());
    }

    @Test
    public void refusedExampleVideoEndsTheLoading() {
        AiHomeActivity home = openHome();
        // Makes request 430 fail and keeps the previous answer, which the finally block puts back
        // so later tests get the normal reply.
        ApiRoutes.Answer example = ApiRoutes.answer(430, (args, srv) -> ApiRoutes.fail(1, "no video"));
        try {
            home.findViewById(R.id.text_example).performClick();
            // After the failure, the other-video view must show and the gif view must be hidden.
            waitFor(() -> home.findViewById(R.id.ll_video_other).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, home.findViewById(R.id.fl_gif).getVisibility());
        } finally {
            ApiRoutes.answer(430, example);
        }
    }

    @Test
    public void changedJudgmentIsKeptAndShareOpensShareScreen() throws Exception {
        AiResultActivity result = correctAPhoto();
        ((ViewPager) result.findViewById(R.id.viewPager_answer)).setCurrentItem(1);
        // Pages are created as the pager moves, so the helper waits until the page with this
        // answer exists.
        waitFor(() -> answerPage(result, "banana") != null);
        // "banana" was judged wrong: only the button turning it right is offered
        View page = answerPage(result, "banana");
        assertEquals(View.GONE, page.findViewById(R.id.btn_eng_ai_to_wrong).getVisibility());
        page.findViewById(R.id.btn_eng_ai_to_right).performClick();
        // Waits for the toast the change of judgment shows.
        waitFor(() -> "改判成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("改判成功", ShadowToast.getTextOfLatestToast());

        result.findViewById(R.id.view_share).performClick();
        ShareAiActivity share = opened(ShareAiActivity.class);
        // the server's share text counts the changed judgment: 2 of 3 right
        assertEquals("正确率66%", ((TextView) share.findViewById(R.id.tv_content)).getText().toString());

        AIHistoryActivity history = openHistory();
        // With one answer now wrong, the history row reads one wrong out of three.
        assertTrue(contents(history).contains("1/3道错题"));
    }

    @Test
    public void historyListsRecordsAndDeletesTheSelectedOne() throws Exception {
        StubServer server = EnglishStudyTesting.server();
        // Clears the records, so only the three added below exist.
        EnglishStudyRoutes.clearRecords(server);
        // Record times are in seconds.
        long now = System.currentTimeMillis() / 1000;
        int older = EnglishStudyRoutes.addRecord(server, "zxf.aicorrect", now - 60);
        int newer = EnglishStudyRoutes.addRecord(server, "zxf.aicorrect", now);
        // A dictation record, which the AI history must not list, so only two records are
        // expected.
        EnglishStudyRoutes.addRecord(server, "zxf.checkworddictation", now);

        AIHistoryActivity history = openHistory();
        List<AiInfoEntity> records = records(history);
        assertEquals(2, records.size());
        // The newest record comes first.
        assertEquals(newer, records.get(0).id);
        // 1 of 3 answers right
        assertTrue(contents(history).contains("2/3道错题"));

        // Selects the older record and deletes it: the right header button, then that row's select
        // icon, the delete icon, then the confirm button of the dialog.
        history.findViewById(R.id.tv_right).performClick();
        row(history, records.get(1)).findViewById(R.id.iv_select).performClick();
        history.findViewById(R.id.iv_delete).performClick();
        clickDialogButton(history, "确认");
        // The list shrinks only after the delete reply, so the test waits for it.
        waitFor(() -> records(history).size() == 1);

        assertEquals(1, records(history).size());
        assertEquals(newer, records(history).get(0).id);
        JsonArray deleted = last(ApiRoutes.posted(server, 424));
        // The second element of body 424 is the array of ids to delete, and the third is the
        // method name.
        assertEquals(older, deleted.get(1).getAsJsonArray().get(0).getAsInt());
        assertEquals("zxf.aicorrect.deleteairecord", deleted.get(2).getAsString());
    }

    /** Rule: one year header and one day header per day; in a day, rows of a wide item and two narrow ones. */
    @Test
    public void historyGroupsRecordsByYearAndDay() throws Exception {
        StubServer server = EnglishStudyTesting.server();
        EnglishStudyRoutes.clearRecords(server);
        // Calendar.set keeps the current milliseconds, which the division by 1000 drops, so all
        // four records share whole-second times.
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MAY, 20, 10, 0, 0);
        long may20 = day.getTimeInMillis() / 1000;
        for (int i = 0; i < 4; i++) {
            // Four records a minute apart fall on the same day.
            EnglishStudyRoutes.addRecord(server, "zxf.aicorrect", may20 - i * 60);
        }
        // The two later records each get a day of their own, and the second also falls in another
        // year.
        addRecordOn(server, 2024, Calendar.MAY, 18);
        addRecordOn(server, 2023, Calendar.DECEMBER, 30);

        String layout = layoutOf(openHistory());
        // 2024 | 20th: 2 1 1 2 | 18th: 2 | 2023 | 30th: 2
        assertEquals("1:4 4:4 3:2 2:1 2:1 3:2 4:4 3:2 1:4 4:4 3:2 ", layout);
    }

    /** One AI correction record at 10:00 of the given day. */
    private static void addRecordOn(StubServer server, int year, int month, int date) throws Exception {
        Calendar day = Calendar.getInstance();
        day.set(year, month, date, 10, 0, 0);
        // Sets hour 10, so each record lies well inside its day in the local time zone.
        EnglishStudyRoutes.addRecord(server, "zxf.aicorrect", day.getTimeInMillis() / 1000);
    }

    /** Each history row as "itemType:spanSize ". */
    private static String layoutOf(AIHistoryActivity history) {
        // Reads the type and span of every adapter item, headers included, in order.
        StringBuilder layout = new StringBuilder();
        for (AiInfoEntity item : adapter(history).getData()) {
            layout.append(item.itemType).append(':').append(item.spanSize).append(' ');
        }
        return layout.toString();
    }

    /** Rule: the same day of the month in another month is another day. */
    @Test
    public void historyGivesEachMonthsDayItsOwnHeader() throws Exception {
        StubServer server = EnglishStudyTesting.server();
        EnglishStudyRoutes.clearRecords(server);
        addRecordOn(server, 2024, Calendar.MAY, 20);
        addRecordOn(server, 2024, Calendar.APRIL, 20);

        // Both records fall on the same day of the month, yet each month's day gets its own
        // header.
        String layout = layoutOf(openHistory());
        // 2024 | May 20th: 2 | April 20th: 2
        assertEquals("1:4 4:4 3:2 4:4 3:2 ", layout);
    }

    /** Rule: a record still being graded is shown as such and not opened. */
    @Test
    public void recordStillGradedIsNotOpened() throws Exception {
        StubServer server = EnglishStudyTesting.server();
        EnglishStudyRoutes.clearRecords(server);
        // an upload that nobody polled yet
        boolean[] done = {false};
        // Posts request 426 directly, with height 30, width 40 and an address, so a record exists
        // that no screen has polled yet.
        RequestManager.execute(RequestFactory.create(426, 30, 40, server.url() + "/x.png"), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                done[0] = true;
            }

            @Override
            public void onFailure(Request request, String message) {
                done[0] = true;
            }
        });
        // Waits for either outcome, since only the record left on the server matters.
        waitFor(() -> done[0]);
        AIHistoryActivity history = openHistory();
        assertEquals(1, records(history).size());
        assertTrue(contents(history).contains("批改中"));
        // Drops the history screen's start, so the assertion below sees only what the row click
        // starts.
        EnglishStudyTesting.forgetStarted();
        row(history, records(history).get(0)).performClick();
        assertEquals("正在批改中", ShadowToast.getTextOfLatestToast());
        // Clicking a record still being graded shows a toast and starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static AIHistoryActivity openHistory() {
        // Clears earlier starts, so opened() matches the history screen started by the click.
        EnglishStudyTesting.forgetStarted();
        openHome().findViewById(R.id.text_history).performClick();
        AIHistoryActivity history = opened(AIHistoryActivity.class);
        // Waits until records are loaded; with none, it runs the full 10 s and then returns the
        // screen anyway.
        waitFor(() -> records(history) != null && !records(history).isEmpty());
        return history;
    }

    @SuppressWarnings("unchecked")
    private static List<AiInfoEntity> records(AIHistoryActivity history) {
        try {
            // Reads the screen's private records field by reflection; if the field is renamed, the
            // test fails with an AssertionError.
            java.lang.reflect.Field field = AIHistoryActivity.class.getDeclaredField("records");
            field.setAccessible(true);
            return (List<AiInfoEntity>) field.get(history);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<AiInfoEntity, ?> adapter(AIHistoryActivity history) {
        // The unchecked cast assumes the history list uses a BaseQuickAdapter of AiInfoEntity.
        return (BaseQuickAdapter<AiInfoEntity, ?>) ((RecyclerView) history.findViewById(R.id.rv_list_history)).getAdapter();
    }

    private static RecyclerView laidOut(AIHistoryActivity history) {
        RecyclerView list = history.findViewById(R.id.rv_list_history);
        // Measures and lays out the list at exactly 1080 by 4000 px, so that view holders exist
        // for the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The row view of a record in the history list. */
    private static View row(AIHistoryActivity history, AiInfoEntity record) {
        int position = adapter(history).getData().indexOf(record);
        // A row outside the laid-out area has no holder, and reading its itemView then throws.
        return laidOut(history).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the history rows as shown. */
    private static String contents(AIHistoryActivity history) {
        RecyclerView list = laidOut(history);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            // Rows without a content text, such as headers, are skipped; texts are joined with
            // '|'.
            if (content != null) {
                text.append(content.getText()).append('|');
            }
        }
        return text.toString();
    }

    /** The view of the answer page whose standard answer is this word, once it is shown. */
    private static View answerPage(AiResultActivity result, String word) {
        for (Fragment fragment : result.getSupportFragmentManager().getFragments()) {
            View view = fragment.getView();
            TextView answer = view == null ? null : (TextView) view.findViewById(R.id.tv_eng_ai_answer);
            // Matches on the end of the text, so words shown after a prefix are found.
            if (answer != null && answer.getText().toString().endsWith(word)) {
                return view;
            }
        }
        return null;
    }

    /** Clicks the button with this text in the dialog fragment the screen shows. */
    private static void clickDialogButton(FragmentActivity screen, String text) {
        // The condition holds at once, so the wait only idles the main looper once, letting the
        // dialog appear.
        EnglishStudyTesting.waitFor(() -> true);
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Uses the first dialog fragment that has a dialog; the button must exist, or
            // performClick throws.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                find(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), text).performClick();
                EnglishStudyTesting.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no dialog shown");
    }

    private static View find(View view, String text) {
        // Searches depth first and compares the whole text by content, whatever kind of
        // CharSequence it is.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JsonArray last(List<JsonArray> posted) {
        // Throws if nothing was posted.
        return posted.get(posted.size() - 1);
    }
}

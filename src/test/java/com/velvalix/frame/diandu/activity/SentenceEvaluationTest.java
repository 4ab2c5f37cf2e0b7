/*
 * Walks the sentence-evaluation flow as the reader opens it: group choice, the guide page whose
 * Start button waits on the share permission, recording and scoring on the evaluation page, and
 * the share page that uploads recordings. Intents are built from the sentence file fetched from
 * StubServer and then passed from screen to screen, read from Robolectric's started-activity
 * records. The microphone is fed generated PCM through ShadowAudioRecord. Share permission is set,
 * and uploads and learn records are read, through ScreenRoutes. Two cases point the server URL
 * setting at an unreachable address while a screen starts, restoring it in finally.
 */
package com.velvalix.frame.diandu.activity;

import static com.velvalix.frame.diandu.ScreenTests.await;
import static com.velvalix.frame.diandu.ScreenTests.sleep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.ScreenTests;
import com.velvalix.frame.diandu.bean.EvaluateBean;
import com.velvalix.frame.diandu.bean.PlayTrackInfo;
import com.velvalix.frame.diandu.bean.TracksData;
import com.velvalix.frame.diandu.utils.EvaluateUtils;
import com.velvalix.frame.diandu.utils.Md5Util;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import stubserver.ScreenRoutes;
import stubserver.StubServer;

/** D4: ChooseGroup → GuideRead → Evaluate (record → score) → Share, as the reader opens them. */
@RunWith(RobolectricTestRunner.class)
public class SentenceEvaluationTest {
    private static final String UID = "u-eval";
    private StubServer server;

    @Before
    public void setUp() {
        server = ScreenTests.signIn(UID);
        // Granted before any screen starts, so the platform permission check does not refuse
        // recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** The reader's test menu: the page's groups from the sentence file, passed on as PRViewActivity does. */
    private Intent chooseGroupIntent() throws Exception {
        EvaluateBean bean = new Gson().fromJson(ScreenTests.get(
                "/static/textbook/chapter/u1l1_sentence.json?appkey=pep_click&userID=" + UID), EvaluateBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseGroupActivity.class);
        intent.putExtra("currentPage", 1);
        intent.putExtra("page", 1);
        intent.putExtra("chapter_id", "u1l1");
        intent.putExtra("book_ID", "1001");
        intent.putExtra("book_info", "英语三年级上册");
        // The groups are copied into an ArrayList so they can travel as one serializable extra.
        intent.putExtra("groups", new ArrayList<>(bean.getGroups()));
        return intent;
    }

    /** GuideRead opened for the first group; Start pressed until the permission reply has come. */
    private Intent startEvaluation() throws Exception {
        ChooseGroupActivity choose = Robolectric.buildActivity(ChooseGroupActivity.class, chooseGroupIntent()).setup().get();
        RecyclerView groups = choose.findViewById(R.id.recy_choose_group);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lays out the list. Two groups are expected, and the first is labelled Lesson 1
        // Part A.
        assertEquals(2, groups.getChildCount());
        assertEquals("Lesson 1 Part A", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_des)).getText().toString());
        groups.getChildAt(0).performClick();
        Intent guide = shadowOf(choose).getNextStartedActivity();
        GuideReadActivity guideRead = Robolectric.buildActivity(GuideReadActivity.class, guide).setup().get();
        // Returning null keeps await polling and pressing Start again. The first non-null started
        // intent, the one for the evaluation page, is what this method returns.
        return await(() -> {
            guideRead.findViewById(R.id.start_read).performClick();
            return shadowOf(guideRead).getNextStartedActivity();
        });
    }

    /** Holds the record button while the microphone hears 0.4 s voiced a word, the third word silent. */
    private void record(EvaluateActivity activity) {
        // 16000 * 8 / 5 = 25600 samples, 1.6 s at 16000 samples per second. Indices 0 to 12799
        // (0.8 s) and 19200 to 25599 (0.4 s) carry a 220 Hz tone of amplitude 8000, and 12800 to
        // 19199 (0.4 s) are silent.
        short[] pcm = new short[16000 * 8 / 5];
        for (int i = 0; i < pcm.length; i++) {
            boolean voiced = i < 12800 || i >= 19200;
            pcm[i] = voiced ? (short) (8000 * Math.sin(i * 2 * Math.PI * 220 / 16000)) : 0;
        }
        int[] pos = {0};
        // Samples are handed out in order across reads, then zeros once the array is used up.
        // Every read reports all n samples as filled.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] a, int off, int n, boolean blocking) {
                for (int i = 0; i < n; i++) {
                    a[off + i] = pos[0] < pcm.length ? pcm[pos[0]++] : 0;
                }
                return n;
            }
        });
        View button = activity.findViewById(R.id.record_btn);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The press is held for 2000 ms, longer than the 1.6 s of samples, before the release at t
        // + 2000.
        sleep(2000);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The intent as another start would deliver it: its extras copied, not shared. */
    private static Intent delivered(Intent intent) {
        // Writing to a parcel and reading it back gives an Intent with its own extras, so changing
        // the copy leaves the original untouched. The parcel is rewound before the read and
        // recycled afterwards.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private View card(RecyclerView cards, int position) {
        // Gives null for a position the layout manager has not laid out, which is why the loop
        // swipes before it reads a later card.
        return cards.getLayoutManager().findViewByPosition(position);
    }

    private void swipeTo(RecyclerView cards, int position) {
        // Twenty steps of 100 ms give the smooth scroll 2 s of looper time to settle on the target
        // card.
        cards.smoothScrollToPosition(position);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void recordedSentencesAreScoredSharedAndUploaded() throws Exception {
        ScreenRoutes.allowShare(server, ScreenTests.APP_KEY, true);
        Intent evaluate = startEvaluation();
        // With sharing allowed on the server, GuideRead passes "1" and the evaluation page shows
        // its share button.
        assertEquals("1", evaluate.getStringExtra("isCanSharePermission"));
        ActivityController<EvaluateActivity> controller = Robolectric.buildActivity(EvaluateActivity.class, evaluate).setup();
        EvaluateActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_upload_share).getVisibility());
        assertEquals("Lesson 1 Part A", ((TextView) activity.findViewById(R.id.tv_unit)).getText().toString());
        RecyclerView cards = activity.findViewById(R.id.recy_content);
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                swipeTo(cards, i);
            }
            record(activity);
            final int index = i;
            TextView score = await(() -> {
                TextView s = card(cards, index).findViewById(R.id.tv_score);
                return s.getVisibility() == View.VISIBLE ? s : null;
            });
            assertNotNull("card " + i + " scored", score);
            // words 5, 5, 0, 5 of 5 → 3.8 → ×20 = 76
            assertEquals("76分", score.getText().toString());
            CharSequence text = ((TextView) card(cards, i).findViewById(R.id.tv_content)).getText();
            // Exactly one coloured span is expected, over the silent third word: "Miss" on the
            // first card and "meet" on the second.
            ForegroundColorSpan[] marks = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
            assertEquals(1, marks.length);
            String low = text.subSequence(((Spanned) text).getSpanStart(marks[0]), ((Spanned) text).getSpanEnd(marks[0])).toString();
            assertEquals(i == 0 ? "Miss" : "meet", low);
        }
        swipeTo(cards, 2);
        // The card after the two sentences shows the overall score as a bare number.
        assertEquals("76", ((TextView) card(cards, 2).findViewById(R.id.score_ver)).getText().toString());

        activity.findViewById(R.id.iv_upload_share).performClick();
        Intent shareIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), shareIntent.getComponent().getClassName());
        // The share text ends with the score, and the progress label's "/2" counts the two
        // recordings.
        assertTrue(shareIntent.getStringExtra("str").endsWith("得分76分"));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();
        assertTrue(((TextView) share.findViewById(R.id.tv_progress)).getText().toString().endsWith("/2"));
        await(() -> share.isFinishing() ? true : null);
        assertTrue(share.isFinishing());
        for (String sid : new String[]{"s1", "s2"}) {
            // Each recording is stored under user/<uid>/evaluation/, named by the MD5 hex of the
            // uid followed by the sentence id.
            String key = "user/" + UID + "/evaluation/" + Md5Util.md5Hex(UID + sid) + ".mp3";
            assertTrue(key + " uploaded", ScreenRoutes.uploaded(server, key).length > 44);
        }
        // Exactly one learn record is expected for the user, and it carries score 76.
        assertEquals(1, ScreenRoutes.learnRecords(server, UID).size());
        assertTrue(ScreenRoutes.learnRecords(server, UID).get(0).contains("\"score\":76"));
        // the last upload posts ShareEvent: the evaluation page shares its QR picture
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        controller.pause().stop().destroy();
    }

    @Test
    public void sharePermissionDecidesTheShareButton() throws Exception {
        ScreenRoutes.allowShare(server, ScreenTests.APP_KEY, false);
        Intent evaluate = startEvaluation();
        // Sharing denied yields "2" and a hidden button. The copy is taken before the first page
        // starts, so its extras can be changed on their own.
        assertEquals("2", evaluate.getStringExtra("isCanSharePermission"));
        Intent again = delivered(evaluate);
        ActivityController<EvaluateActivity> hidden = Robolectric.buildActivity(EvaluateActivity.class, evaluate).setup();
        assertEquals(View.GONE, hidden.get().findViewById(R.id.iv_upload_share).getVisibility());

        // without a value from the intro page the evaluation page asks the server itself
        ScreenRoutes.allowShare(server, ScreenTests.APP_KEY, true);
        // The server now allows sharing, so the second page's button is expected to become visible
        // once its own request is answered.
        again.putExtra("isCanSharePermission", "0");
        ActivityController<EvaluateActivity> asked = Robolectric.buildActivity(EvaluateActivity.class, again).setup();
        assertNotNull(await(() -> asked.get().findViewById(R.id.iv_upload_share).getVisibility() == View.VISIBLE ? true : null));
        hidden.pause().stop().destroy();
        asked.pause().stop().destroy();
    }

    @Test
    public void startOpensTheEvaluationWhenThePermissionRequestFails() throws Exception {
        ChooseGroupActivity choose = Robolectric.buildActivity(ChooseGroupActivity.class, chooseGroupIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) choose.findViewById(R.id.recy_choose_group)).getChildAt(0).performClick();
        Intent guide = shadowOf(choose).getNextStartedActivity();
        // no server answers the permission request
        System.setProperty(StubServer.URL_SETTING, "http://127.0.0.1:1");
        GuideReadActivity guideRead;
        try {
            guideRead = Robolectric.buildActivity(GuideReadActivity.class, guide).setup().get();
        } finally {
            // The address is restored as soon as GuideRead is set up, so only the permission
            // request made during its setup fails; Start must still open the evaluation page, with
            // "0".
            System.setProperty(StubServer.URL_SETTING, server.url());
        }
        Intent evaluate = await(() -> {
            guideRead.findViewById(R.id.start_read).performClick();
            return shadowOf(guideRead).getNextStartedActivity();
        });
        assertNotNull(evaluate);
        assertEquals("0", evaluate.getStringExtra("isCanSharePermission"));
    }

    /** The share page of a group whose first sentence was not recorded and whose second was. */
    private static Intent shareOfTheSecondSentence(String uid) throws Exception {
        ScreenTests.signIn(uid);
        EvaluateBean bean = new Gson().fromJson(ScreenTests.get(
                "/static/textbook/chapter/u1l1_sentence.json?appkey=pep_click&userID=" + uid), EvaluateBean.class);
        EvaluateBean.GroupsBean group = bean.getGroups().get(0);
        // Tracks are built from the group, then one empty track and one empty sentence are
        // appended as the placeholder card.
        PlayTrackInfo tracks = EvaluateUtils.toPlayTrackInfo(group, "1001", "u1l1");
        // the placeholder card and its track, as the evaluation page adds them
        tracks.getTracks().add(new TracksData());
        group.getSentences().add(new EvaluateBean.GroupsBean.SentencesBean());
        // Only s2 gets a recording: 100 zero bytes in the external cache dir, under the same MD5
        // file name that the upload key uses. s1 has none.
        File recording = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), Md5Util.md5Hex(uid + "s2") + ".mp3");
        Files.write(recording.toPath(), new byte[100]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("sentence", new Gson().toJson(group));
        intent.putExtra("playInfo", new Gson().toJson(tracks));
        intent.putExtra("str", "英语三年级上册Lesson 1 Part A 得分76分");
        return intent;
    }

    @Test
    public void aRecordingAfterAnUnrecordedSentenceIsUploadedAndTheShareEnds() throws Exception {
        // a user of its own, so the learn records of the other cases stay apart
        String uid = "u-share";
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareOfTheSecondSentence(uid)).setup().get();
        // "/1" shows that only the one recording is counted, and the uploaded object must be
        // exactly its 100 bytes.
        assertTrue(((TextView) share.findViewById(R.id.tv_progress)).getText().toString().endsWith("/1"));
        assertNotNull(await(() -> share.isFinishing() ? true : null));
        String key = "user/" + uid + "/evaluation/" + Md5Util.md5Hex(uid + "s2") + ".mp3";
        assertEquals(100, ScreenRoutes.uploaded(server, key).length);
    }

    @Test
    public void aShareWhoseSignatureCannotBeFetchedEnds() throws Exception {
        Intent intent = shareOfTheSecondSentence("u-share-offline");
        // The address stays unreachable through both setup and the wait, so every request the
        // share page makes fails; the page is still expected to finish.
        System.setProperty(StubServer.URL_SETTING, "http://127.0.0.1:1");
        try {
            ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
            assertNotNull(await(() -> share.isFinishing() ? true : null));
        } finally {
            System.setProperty(StubServer.URL_SETTING, server.url());
        }
    }
}

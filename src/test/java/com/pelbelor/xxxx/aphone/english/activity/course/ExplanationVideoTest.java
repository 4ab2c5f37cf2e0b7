/*
 * Robolectric tests for the homework explanation screens: a list of questions for a resource, and
 * a video screen opened from a question tile. They check the list's header texts, the play record
 * posted when a video starts and the play count rising by one, collecting and uncollecting a
 * video, the question being asked for again when the screen is recreated, and where a paid video
 * stops for a pupil who has not bought the subject. openList loads the list, openFirstVideo lays
 * out its rows and taps the first tile, and player and shownPage find the player of the visible
 * page. Posts are read from the StubServer by route id.
 */
package com.pelbelor.xxxx.aphone.english.activity.course;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbelor.tsdvideo.TsdVideoPlayView;
import com.pelbelor.tsdvideo.ZHLVideoPlayer;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.english.EnglishHomeTesting;
import com.pelbelor.xxxx.aphone.english.EnglishStudyTesting;
import com.pelbelor.xxxx.aphone.english.fragment.EnglishFragment;
import com.pelbelor.xxxx.aphone.english.fragment.SynchronizeFragment;
import com.pelbelor.xxxx.aphone.english.fragment.VideoPlayFragment;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.ui.MessageDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.ApiRoutes;
import stubserver.StubServer;
import zhl.common.base.ActivityMarker;

import static com.pelbelor.xxxx.aphone.english.EnglishStudyTesting.opened;
import static com.pelbelor.xxxx.aphone.english.EnglishStudyTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B6: homework explanation list → explanation videos (collect, play record, free-time paywall). */
@RunWith(RobolectricTestRunner.class)
public class ExplanationVideoTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        // Each test starts signed in with the default user and with cleared records of started
        // screens and clicks.
        EnglishStudyTesting.signIn();
        EnglishStudyTesting.forgetStarted();
        EnglishStudyTesting.forgetClicks();
    }

    /** The list of resource 7001 as the sync page's homework-comment tile opens it. */
    private static AssignmentExplainListActivity openList() {
        // Opens the list for resource 7001 and returns it once the title has text, which here
        // marks the list as loaded.
        AssignmentExplainListActivity.start(RuntimeEnvironment.getApplication(), 7001);
        AssignmentExplainListActivity list = opened(AssignmentExplainListActivity.class);
        waitFor(() -> ((TextView) list.findViewById(R.id.tv_title)).getText().length() > 0);
        return list;
    }

    /** The tile of the first question of the first module, tapped: the video screen with its first video ready. */
    private static AssignmentExplainVideoActivity openFirstVideo(AssignmentExplainListActivity list) {
        RecyclerView rows = list.findViewById(R.id.rc_list);
        // A RecyclerView creates no rows until it is measured and laid out; the exact 1080 by 1920
        // size makes the first row exist, so getChildAt(0) is not null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // The first row holds the flex box of question tiles; its first tile is the first
        // question.
        ViewGroup tiles = rows.getChildAt(0).findViewById(R.id.flex_box_layout);
        tiles.getChildAt(0).performClick();
        AssignmentExplainVideoActivity video = opened(AssignmentExplainVideoActivity.class);
        // Returns only once the shown page has a player that has left STATE_IDLE, so callers find
        // a started player.
        waitFor(() -> player(video) != null && player(video).getState() != ZHLVideoPlayer.STATE_IDLE);
        return video;
    }

    /** The player of the video page shown. */
    private static ZHLVideoPlayer player(AssignmentExplainVideoActivity video) {
        VideoPlayFragment page = shownPage(video);
        // Null while no page is shown or its view is not yet created, so waitFor conditions can
        // call this before the page exists.
        return page == null || page.getView() == null ? null
                : ((TsdVideoPlayView) page.getView().findViewById(R.id.tsd_play_view)).getZhlVideoPlayer();
    }

    private static VideoPlayFragment shownPage(AssignmentExplainVideoActivity video) {
        for (Fragment fragment : video.getSupportFragmentManager().getFragments()) {
            // The page whose user-visible hint is set is the one shown; the first match wins, and
            // null comes back when no page has it set.
            if (fragment instanceof VideoPlayFragment && fragment.getUserVisibleHint()) {
                return (VideoPlayFragment) fragment;
            }
        }
        return null;
    }

    private static int playCount(AssignmentExplainListActivity list) {
        String text = ((TextView) list.findViewById(R.id.tv_play_count)).getText().toString();
        // Reads the number before the first '次': for "12次" substring(0, 2) gives 12. Text without
        // '次' makes indexOf return -1 and substring throw.
        return Integer.parseInt(text.substring(0, text.indexOf('次')));
    }

    @Test
    public void listOpensVideoThatPlaysAndCountsThePlay() {
        AssignmentExplainListActivity list = openList();
        assertEquals("英语同步练习", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("三年级上册", ((TextView) list.findViewById(R.id.tv_grade)).getText().toString());
        assertEquals("2个讲解视频", ((TextView) list.findViewById(R.id.tv_video_count)).getText().toString());
        // Counted before the video opens, so the play record can be checked as a rise of exactly
        // one.
        int plays = playCount(list);

        AssignmentExplainVideoActivity video = openFirstVideo(list);
        // 612 skins, then 613 for the question's videos and 613 "load more" (none before them)
        JsonObject asked = last(ApiRoutes.posted(EnglishStudyTesting.server(), 613)).get(0).getAsJsonObject();
        assertEquals("q-101", asked.get("ques_guid").getAsString());
        // One question with one video: the vertical pager has a single page.
        assertEquals(1, ((fr.castorflex.android.verticalviewpager.VerticalViewPager) video.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(ZHLVideoPlayer.STATE_PLAYING, player(video).getState());

        // the fresh start sent a play record; the list counts it
        JsonObject record = last(ApiRoutes.posted(EnglishStudyTesting.server(), 633)).get(0).getAsJsonObject();
        assertEquals(801, record.get("task_video_id").getAsInt());
        assertEquals(7001, record.get("res_id").getAsInt());
        // The list's count changes after the record is posted, so it is awaited before the exact
        // check.
        waitFor(() -> playCount(list) == plays + 1);
        assertEquals(plays + 1, playCount(list));
    }

    /** The sync page's homework-comment tile asks for the album of the pupil's English book (617) and lists it (644). */
    @Test
    public void homeworkCommentTileListsTheAlbumOfThePupilsBook() {
        EnglishHomeTesting.start();
        // The English fragment is added to a bare host activity with commitNow, so its child pages
        // exist once idle() returns.
        ActivityMarker host = Robolectric.buildActivity(ActivityMarker.class).setup().get();
        EnglishFragment english = new EnglishFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, english).commitNow();
        EnglishHomeTesting.idle();
        // Only the SynchronizeFragment among the child pages has its homework-comment tile tapped.
        for (Fragment page : english.getChildFragmentManager().getFragments()) {
            if (page instanceof SynchronizeFragment) {
                page.getView().findViewById(R.id.text_homework_comment).performClick();
            }
        }
        AssignmentExplainListActivity list = opened(AssignmentExplainListActivity.class);
        TextView title = list.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("英语同步练习", title.getText().toString());
    }

    @Test
    public void collectedVideoShowsAsCollected() {
        AssignmentExplainListActivity list = openList();
        AssignmentExplainVideoActivity video = openFirstVideo(list);
        // Taps the collect icon of the shown page; the success toast marks the answer, and route
        // 618 got status 0.
        shownPage(video).getView().findViewById(R.id.iv_flavor).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, last(ApiRoutes.posted(EnglishStudyTesting.server(), 618)).get(0).getAsJsonObject().get("status").getAsInt());

        // The video screen is closed and the same first tile opened again from the still-open
        // list, so the icon shows the collected state held now.
        video.finish();
        AssignmentExplainVideoActivity again = openFirstVideo(list);
        ImageView icon = shownPage(again).getView().findViewById(R.id.iv_flavor);
        // The shadow tells which resource the drawable was made from, here the collected icon.
        assertEquals(R.drawable.zyjj_flavor_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // taken back: the server forgets it
        icon.performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        // Taking the collection back posts status 1 to route 618.
        assertEquals(1, last(ApiRoutes.posted(EnglishStudyTesting.server(), 618)).get(0).getAsJsonObject().get("status").getAsInt());
    }

    /** Rule: the video screen made again (as on rotation) asks again for its question's videos. */
    @Test
    public void recreatedVideoScreenAsksForTheSameQuestion() {
        AssignmentExplainVideoActivity first = openFirstVideo(openList());
        first.finish();
        // A new screen is built from the finished one's intent, so it gets the same question;
        // setup takes it through to resumed.
        ActivityController<AssignmentExplainVideoActivity> screen = Robolectric.buildActivity(AssignmentExplainVideoActivity.class, first.getIntent()).setup();
        waitFor(() -> player(screen.get()) != null && player(screen.get()).getState() != ZHLVideoPlayer.STATE_IDLE);
        List<JsonArray> asked = ApiRoutes.posted(EnglishStudyTesting.server(), 613);
        // The number of route 613 posts before recreate; the first post after it, at index before,
        // must ask for q-101 again.
        int before = asked.size();

        screen.recreate();
        waitFor(() -> asked.size() > before);
        assertTrue(asked.size() > before);
        assertEquals("q-101", asked.get(before).get(0).getAsJsonObject().get("ques_guid").getAsString());
    }

    /** Rule: a paid video of a subject not bought stops at its free time (2 s) with the offer dialog. */
    @Test
    public void unboughtVideoStopsAtFreeTime() {
        AssignmentExplainVideoActivity video = openFirstVideo(openList());
        ZHLVideoPlayer player = player(video);
        // Waits for the position to reach 3000 ms or for the player to leave STATE_PLAYING; the
        // checks below then require a stop within [2000, 3000) ms.
        waitFor(() -> player.getCurrentPosition() >= 3000 || player.getState() != ZHLVideoPlayer.STATE_PLAYING);
        assertTrue(player.getCurrentPosition() < 3000);
        assertTrue(player.getCurrentPosition() >= 2000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void boughtSubjectPlaysPastFreeTime() {
        // Signs in with a membership for the English subject id; the player then runs to
        // STATE_COMPLETED and the latest dialog is no MessageDialog.
        EnglishStudyTesting.signIn(EnglishStudyTesting.membership(null, SubjectEnum.ENGLISH.getSubjectId()));
        AssignmentExplainVideoActivity video = openFirstVideo(openList());
        ZHLVideoPlayer player = player(video);
        waitFor(() -> player.getState() == ZHLVideoPlayer.STATE_COMPLETED);
        assertEquals(ZHLVideoPlayer.STATE_COMPLETED, player.getState());
        assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);
    }

    private static JsonArray last(List<JsonArray> posted) {
        return posted.get(posted.size() - 1);
    }
}

/*
 * Robolectric tests for the English sync page, the first inner page of EnglishFragment: the page
 * is found among the fragment's child fragments, and its homework notice, ad, shortcut tiles and
 * AI tile are checked against server answers. The AI test changes the static route setting in
 * EnglishHomeRoutes and resets it in finally, so later tests get "0" again. The stub server starts
 * once per class, and EnglishHomeTesting.start runs before each test.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import android.view.View;
import android.widget.ViewFlipper;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.english.EnglishHomeTesting;
import com.pelbelor.xxxx.aphone.english.activity.study.DictionaryHomeActivity;
import com.pelbelor.xxxx.aphone.english.activity.zhltime.ZHLBookListActivity;
import com.pelbelor.xxxx.aphone.personal.activity.CollectNewActivity;
import com.pelbelor.xxxx.aphone.util.PreferenceUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.EnglishHomeRoutes;
import stubserver.StubServer;
import zhl.common.base.ActivityMarker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SynchronizeFragmentTest {
    private ActivityMarker host;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        EnglishHomeTesting.start();
    }

    /** The sync page as the English tab shows it: its first inner page. */
    private View openSyncPage() {
        // The host is kept in a field so that tests can read the activities started from the
        // tiles.
        host = Robolectric.buildActivity(ActivityMarker.class).setup().get();
        EnglishFragment english = new EnglishFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, english).commitNow();
        // Idling lets the pager create its child pages before they are searched.
        EnglishHomeTesting.idle();
        // The pager's pages live in the English fragment's child manager; the first
        // SynchronizeFragment found is returned, and if there is none the test fails.
        for (android.support.v4.app.Fragment page : english.getChildFragmentManager().getFragments()) {
            if (page instanceof SynchronizeFragment) {
                return page.getView();
            }
        }
        throw new AssertionError("no sync page");
    }

    @Test
    public void syncPageShowsHomeworkCountAndAdsAndItsTilesOpenTheirScreens() {
        View page = openSyncPage();
        // 456: two unfinished kinds (overtime 2, unread comments 1) flip in the notice bar
        EnglishHomeTesting.waitFor(() -> page.findViewById(R.id.rl_homework_count).getVisibility() == View.VISIBLE);
        // The flipper holds one child per unfinished kind, so two kinds give two children.
        assertEquals(2, ((ViewFlipper) page.findViewById(R.id.viewFlipper)).getChildCount());
        // The ad arrives separately from the homework count, so the test waits for it on its own.
        EnglishHomeTesting.waitFor(() -> page.findViewById(R.id.rl_ad).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_ad).getVisibility());

        // The tiles and screens arrays run in parallel: the tile at index i must open the screen
        // at index i.
        int[] tiles = {R.id.text_dictionary, R.id.text_collect, R.id.iv_book_course_more};
        Class<?>[] screens = {DictionaryHomeActivity.class, CollectNewActivity.class, ZHLBookListActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            EnglishHomeTesting.idle();
            page.findViewById(tiles[i]).performClick();
            // Each click's intent is removed by getNextStartedActivity before the next click, so
            // each check sees only its own tile's screen.
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aiTileShowsOnlyWhenTheServerSwitchesItOn() {
        // the last answer was "show"; the server's "0" hides the tile and clears the stored answer
        PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "show_ai_correct", "1");
        View page = openSyncPage();
        // The stored value becomes the empty string once the page has applied the server's "0".
        EnglishHomeTesting.waitFor(() -> "".equals(PreferenceUtil.getString(host, "show_ai_correct")));
        assertEquals(View.GONE, page.findViewById(R.id.text_ai_correction).getVisibility());
        assertEquals("", PreferenceUtil.getString(host, "show_ai_correct"));

        // From this call on, the server answers "1" for home_page_ai_show to every request, so the
        // page opened next sees the switch on.
        EnglishHomeRoutes.setConfig("home_page_ai_show", "1");
        try {
            View again = openSyncPage();
            EnglishHomeTesting.waitFor(() -> again.findViewById(R.id.text_ai_correction).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, again.findViewById(R.id.text_ai_correction).getVisibility());
            // When the AI tile is shown, the spacer view next to it is hidden.
            assertEquals(View.GONE, again.findViewById(R.id.space).getVisibility());
            assertEquals("1", PreferenceUtil.getString(host, "show_ai_correct"));
        } finally {
            // Resets the switch to "0" even when an assertion fails, so the static route setting
            // does not leak into later tests.
            EnglishHomeRoutes.setConfig("home_page_ai_show", "0");
        }
    }
}

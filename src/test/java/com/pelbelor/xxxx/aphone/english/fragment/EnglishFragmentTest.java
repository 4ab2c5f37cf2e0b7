/*
 * Robolectric tests for the English home tab: a new EnglishFragment is added to a bare
 * ActivityMarker host, and its tab strip, pager, title, reading badge and header icons are
 * checked. open() stores the host in a field, and later assertions read the intents that the host
 * started from it. The stub server starts once per class, and EnglishHomeTesting.start runs before
 * each test.
 */
package com.pelbelor.xxxx.aphone.english.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.english.EnglishHomeTesting;
import com.pelbelor.xxxx.aphone.english.adapter.SubjectPagerAdapter;
import com.pelbelor.xxxx.aphone.english.activity.discover.CommonWebViewActivity;
import com.pelbelor.xxxx.aphone.english.activity.discover.WebViewActivity;
import com.pelbelor.xxxx.aphone.personal.activity.MeSignInActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import zhl.common.base.ActivityMarker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnglishFragmentTest {
    /**
     * Set by open() and passed to shadowOf to read the activities started from the header.
     */
    private ActivityMarker host;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        EnglishHomeTesting.start();
    }

    /** The English tab as the home screen shows it: a new EnglishFragment in the home activity. */
    private EnglishFragment open() {
        host = Robolectric.buildActivity(ActivityMarker.class).setup().get();
        EnglishFragment fragment = new EnglishFragment();
        // commitNow attaches the fragment synchronously, so getView() is non-null as soon as open
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void englishHomeHasItsFiveInnerTabs() {
        EnglishFragment fragment = open();
        SlidingTabLayout tabs = fragment.getView().findViewById(R.id.tabLayout);
        ViewPager pager = fragment.getView().findViewById(R.id.view_pager);
        // The second title ends with two spaces, and it is compared exactly against the tab text.
        String[] titles = {"同步辅导", "分级阅读  ", "乐配音", "课外提升", "老师作业"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTitleView(i).getText().toString());
        }
        assertEquals("英语", ((TextView) fragment.getView().findViewById(R.id.text_title)).getText().toString());
        // Page 0 of the pager adapter must be the sync page.
        assertEquals(SynchronizeFragment.class, ((SubjectPagerAdapter) pager.getAdapter()).getItem(0).getClass());

        // Index 4 is the last of the five tabs, so it is a valid choice and the pager moves there.
        fragment.selectTab(4);
        assertEquals(4, pager.getCurrentItem());
        // a tab outside the five opens the first
        fragment.selectTab(7);
        // With five tabs the valid indexes are 0 to 4, so index 7 falls back to 0.
        assertEquals(0, pager.getCurrentItem());

        // the server's "need_show_abctime_hot" = 1 puts the hot badge on the reading tab
        EnglishHomeTesting.waitFor(() -> tabs.getMsgView(1).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tabs.getMsgView(1).getVisibility());
    }

    /** 同步辅导 → 乐配音 → 同步辅导: the pager lets the first page's view go and makes it again. */
    @Test
    public void syncPageComesBackAfterAnotherTab() {
        EnglishFragment fragment = open();
        // Idling lets the pager build its first pages before the tab switch.
        EnglishHomeTesting.idle();
        SubjectPagerAdapter adapter = (SubjectPagerAdapter) ((ViewPager) fragment.getView().findViewById(R.id.view_pager)).getAdapter();
        fragment.selectTab(2);
        EnglishHomeTesting.idle();
        // With the pager at index 2, page 0's fragment is still held by the adapter but has no
        // view.
        assertNull(adapter.getItem(0).getView());
        fragment.selectTab(0);
        EnglishHomeTesting.idle();
        // Returning to index 0 builds a new view, and the visible point-read tile shows that the
        // page was rebuilt.
        assertEquals(View.VISIBLE, adapter.getItem(0).getView().findViewById(R.id.text_point_read).getVisibility());
    }

    @Test
    public void headerIconsOpenSignInVipAndMessages() {
        View root = open().getView();
        root.findViewById(R.id.iv_sign_in).performClick();
        // getNextStartedActivity removes the intent it returns, so each later assertion sees only
        // the intent from the click just before it.
        assertEquals(MeSignInActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        EnglishHomeTesting.idle();
        root.findViewById(R.id.iv_vip).performClick();
        // The VIP icon opens CommonWebViewActivity, while the message icon opens the separate
        // WebViewActivity.
        assertEquals(CommonWebViewActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        EnglishHomeTesting.idle();
        root.findViewById(R.id.iv_msg).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}

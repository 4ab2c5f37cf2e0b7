/*
 * Drives RJBaseWebViewActivity through H5Page, which plays the browser's part. It opens the screen
 * via NavigationManager, reports the page's load and title, and sends the page's prompt()
 * commands. Each test signs a user in first. The assertions read the action bar's custom view,
 * whose child count is the number of menus shown.
 */
package com.velvalix.frame.diandu.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.ScreenTests;
import com.velvalix.frame.diandu.net.UrlBuilder;
import com.velvalix.frame.diandu.utils.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D7: the H5 web view loads its page from the server stand-in and runs the page's commands and menus. */
@RunWith(RobolectricTestRunner.class)
public class RJBaseWebViewActivityTest {
    private H5Page page;

    @Before
    public void setUp() throws Exception {
        // Every test starts signed in, and the menu counts asserted below depend on it.
        ScreenTests.signIn("u-web");
        page = new H5Page();
    }

    /**
     * The menus are the children of the action bar's custom view, so its child count is the number
     * of menus on screen.
     */
    private static ViewGroup menus(AppCompatActivity activity) {
        return (ViewGroup) activity.getSupportActionBar().getCustomView();
    }

    @Test
    public void pageLoadsAndRunsItsCommandsAndMenus() {
        RJBaseWebViewActivity activity = page.open("单词练");
        // The first URL the web view was asked to load must be the page URL unchanged.
        assertEquals(page.url, page.requested);

        page.loaded(activity);
        // After the page finishes, the activity calls the page's ready function through a
        // javascript: URL, which the shadow records as the last load.
        assertEquals("javascript:android_app_ready()", shadowOf(H5Page.webView(activity)).getLastLoadedUrl());
        assertEquals("单词练", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // signed in, the word practice page offers to change the book
        assertEquals(1, menus(activity).getChildCount());
        assertEquals("更换课本", ((TextView) menus(activity).getChildAt(0)).getText().toString());

        page.send(activity, "startEdit");
        // startEdit removes the menu, and cancelEdit brings it back.
        assertEquals(0, menus(activity).getChildCount());
        page.send(activity, "cancelEdit");
        assertEquals(1, menus(activity).getChildCount());

        page.send(activity, "enVersion");
        // The enVersion command is seen only through the shared preference flag the activity sets.
        assertTrue(PrefsUtil.getBooleanPref(activity, "isFromVersion", false));

        menus(activity).getChildAt(0).performClick();
        Intent books = shadowOf(activity).getNextStartedActivity();
        // Clicking the menu starts a screen for the edition-select URL, with the book_select extra
        // set.
        assertEquals(UrlBuilder.getEditionSelectUrl(), books.getStringExtra("uploadUrl"));
        assertTrue(books.getBooleanExtra("book_select", false));

        page.send(activity, "closeview");
        // closeview makes the activity finish.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theUserPageShowsOneSettingsMenu() {
        RJBaseWebViewActivity activity = page.open("main_user");
        page.loaded(activity);
        // The main_user view name gets a single menu, checked by its text.
        assertEquals(1, menus(activity).getChildCount());
        assertEquals("设置", ((TextView) menus(activity).getChildAt(0)).getText().toString());
    }

    @Test
    public void aPageViewRecreatedInAPagerLoadsThePageAgain() {
        RJBaseWebViewActivity activity = page.open("单词练");
        WebViewFragment fragment = activity.getWebViewFragment();
        // paged away and back, as a pager does
        fragment.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        fragment.setUserVisibleHint(true);
        // After being detached, re-attached and shown again, the web view's last load must be the
        // page URL once more.
        assertEquals(page.url, shadowOf(H5Page.webView(activity)).getLastLoadedUrl());
    }
}

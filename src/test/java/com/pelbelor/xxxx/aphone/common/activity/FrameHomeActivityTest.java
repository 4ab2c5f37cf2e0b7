/*
 * Tests the home screen's bottom tabs, the inner tabs chosen through intent extras, recreation,
 * the book-change prompt, forced logout and the eye-shield overlay. Before every test, setUp
 * starts the stub server and logs in a user who owns one book for each of subjects 1 to 3. Tests
 * either start the home directly or through startAt with a bottom tab index, let the main looper
 * settle, and then check which fragment in R.id.content is visible, which activity intent was
 * recorded, and which dialog fragment is present under a tag.
 */
package com.pelbelor.xxxx.aphone.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;
import com.pelbelor.xxxx.aphone.quality.fragment.QualityFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.StubServer;
import zhl.common.oauth.OauthApplicationLike;

/**
 * Home: the bottom tabs switch the shown fragment; the quality tab follows request 256.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameHomeActivityTest {

    @Before
    public void setUp() {
        StubServer.start();
        UserEntity user = new UserEntity();
        user.user_id = 1;
        user.real_name = "张三";
        user.books = new ArrayList<>();
        // Subjects 1, 2 and 3 each get a book with the same edition, grade, volume and exercise
        // name.
        for (int subject = 1; subject <= 3; subject++) {
            NewUserBookInfoEntity book = new NewUserBookInfoEntity();
            book.subject_id = subject;
            book.edition_id = 1;
            book.edition_name = "人教版";
            book.grade_id = 3;
            book.volume = 1;
            book.exercise_name = "同步练习";
            user.books.add(book);
        }
        // The forced-logout test checks that this login is undone and the user id drops back to 0.
        OauthApplicationLike.loginUser(user);
    }

    private static void waitForServer() throws InterruptedException {
        // Fifty rounds of idling the main looper and sleeping 100 ms give background requests
        // about 5 seconds to answer and post their results. The final idle runs anything posted
        // during the last sleep.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(FrameHomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // A fragment counts as shown when it sits in R.id.content, is added and is not hidden.
            // The first match is returned, or null if there is none.
            if (f.getId() == R.id.content && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void bottomTabsSwitchFragmentsAndQualityTabFollows256() throws Exception {
        FrameHomeActivity home = Robolectric.buildActivity(FrameHomeActivity.class).setup().get();
        waitForServer();
        // data/api/256.json says "1" for home_page_diathesis_show.
        assertEquals(View.VISIBLE, home.tabQuality.getVisibility());

        home.tabQuality.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof QualityFragment);

        home.tabMe.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Compared by simple class name.
        assertEquals("MeFragment", shown(home).getClass().getSimpleName());
        // The lookup goes through the whole activity, which finds the settings row inside the
        // MeFragment now shown.
        home.findViewById(R.id.rl_me_setting).performClick();
        assertEquals(com.pelbelor.xxxx.aphone.personal.activity.MeSettingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithTabsOpensTheInnerTab() {
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), FrameHomeActivity.class);
        // Bottom index 3 selects the quality tab, as the tabQuality check below shows, and top
        // index 2 selects that tab's third inner tab.
        intent.putExtra("KEY_BOTTOM_TAB_INDEX", 3);
        intent.putExtra("KEY_TOP_TAB_INDEX", 2);
        FrameHomeActivity home = Robolectric.buildActivity(FrameHomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.tabQuality.isChecked());
        android.support.design.widget.TabLayout inner = (android.support.design.widget.TabLayout) home.findViewById(R.id.tab_quality_inner);
        assertEquals(2, inner.getSelectedTabPosition());
    }

    @Test
    public void startWithTabsOpensTheInnerTabOfAnOpenedBottomTab() {
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), FrameHomeActivity.class);
        intent.putExtra("KEY_BOTTOM_TAB_INDEX", 3);
        org.robolectric.android.controller.ActivityController<FrameHomeActivity> controller = Robolectric.buildActivity(FrameHomeActivity.class, intent).setup();
        FrameHomeActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching to another tab first means the new intent has to bring the quality tab back
        // and also select its inner tab.
        home.tabMe.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        intent.putExtra("KEY_TOP_TAB_INDEX", 2);
        // newIntent delivers the intent to the running activity instead of building a new one.
        controller.newIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof QualityFragment);
        android.support.design.widget.TabLayout inner = (android.support.design.widget.TabLayout) home.findViewById(R.id.tab_quality_inner);
        assertEquals(2, inner.getSelectedTabPosition());
    }

    @Test
    public void recreatedHomeShowsOnePage() throws Exception {
        org.robolectric.android.controller.ActivityController<FrameHomeActivity> controller = Robolectric.buildActivity(FrameHomeActivity.class).setup();
        waitForServer();
        controller.recreate();
        waitForServer();
        // Counting every visible fragment in the container, rather than taking the first, catches
        // two pages showing at once after recreation.
        int shownPages = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content && f.isAdded() && !f.isHidden()) {
                shownPages++;
            }
        }
        assertEquals(1, shownPages);
    }

    /**
     * Builds the home at the given bottom tab and idles once, without the long server wait.
     */
    private static FrameHomeActivity startAt(int bottomTab) {
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), FrameHomeActivity.class);
        intent.putExtra("KEY_BOTTOM_TAB_INDEX", bottomTab);
        FrameHomeActivity home = Robolectric.buildActivity(FrameHomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void changeBookPromptShowsAsOftenAsStoredAndOpensTheChooser() {
        // The value 1 is stored before the home starts; tapping the math tab uses it up.
        com.pelbelor.xxxx.aphone.util.PreferenceUtil.putInt(org.robolectric.RuntimeEnvironment.getApplication(), "is_default_choose_book", 1);
        FrameHomeActivity home = startAt(5);
        home.tabMath.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The positive button must open the math book chooser.
        prompt.findViewById(R.id.tv_dialog_positive).performClick();
        assertEquals(com.pelbelor.xxxx.aphone.math.activity.ChooseMathBookActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The stored count is used up: the Chinese tab opens without a prompt.
        home.tabChinese.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the same object, so the Chinese tab raised no new one.
        assertEquals(prompt, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedLogoutOpensLogin() {
        FrameHomeActivity home = startAt(5);
        // Posted on the default EventBus while the home is started, with nothing else sending the
        // event.
        de.greenrobot.event.EventBus.getDefault().post(new zhl.common.oauth.ForceLogoutEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.pelbelor.xxxx.aphone.personal.activity.login.LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The user logged in by setUp is gone, so the user id reads 0.
        assertEquals(0L, OauthApplicationLike.getUserId());
    }

    @Test
    public void eyeShieldTapShowsTipsAndCloseHidesIt() {
        FrameHomeActivity home = startAt(5);
        // eyeShieldView is private and is read through ReflectionHelpers.
        View overlay = org.robolectric.util.ReflectionHelpers.getField(home, "eyeShieldView");
        assertEquals(View.VISIBLE, overlay.getVisibility());
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up 50 ms apart and 1 px away form a tap. onTouch is called on the activity
        // directly, not dispatched through the overlay view.
        home.onTouch(overlay, android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        home.onTouch(overlay, android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 101, 101, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The tips dialog is found by its fragment tag.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("EyeProtectTipsDialog") != null);

        overlay.findViewById(R.id.iv_eye_shield_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.DialogFragment close = (android.support.v4.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("EyeShieldCloseDialog");
        // Confirming the close dialog is what hides the overlay.
        close.getDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void settingsEyeToggleHidesAndShowsTheOverlay() {
        FrameHomeActivity home = startAt(5);
        View overlay = org.robolectric.util.ReflectionHelpers.getField(home, "eyeShieldView");
        // The switch lives in a separate settings activity, yet its effect is checked on the
        // running home's overlay: the first click hides it and the second shows it again.
        com.pelbelor.xxxx.aphone.personal.activity.MeSettingActivity settings =
                Robolectric.buildActivity(com.pelbelor.xxxx.aphone.personal.activity.MeSettingActivity.class).setup().get();
        settings.findViewById(R.id.tb_eye_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, overlay.getVisibility());
        settings.findViewById(R.id.tb_eye_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }
}

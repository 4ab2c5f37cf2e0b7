/*
 * Drives the click-read tile of the English sync page end to end and checks how the reader opens.
 * Each test signs a pupil in through signIn and may first add a purchase or device bindings on the
 * server. pressClickRead then hosts EnglishFragment, taps the tile, and follows the reader launch
 * either directly or after pressing the purchase prompt's negative button. openedAsBought starts
 * PRViewActivity from that intent and reports AppConfig.isLoggedIn. The host activity is kept in a
 * field so the waits can poll its shadow for started activities.
 */
package com.pelbelor.xxxx.aphone.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.gson.Gson;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.english.EnglishHomeTesting;
import com.pelbelor.xxxx.aphone.english.fragment.EnglishFragment;
import com.pelbelor.xxxx.aphone.english.fragment.SynchronizeFragment;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;
import com.pelbelor.xxxx.aphone.ui.MessageDialog;
import com.pelbelor.xxxx.aphone.util.data.UserDataHolder;
import com.velvalix.frame.diandu.activity.ChooseGroupActivity;
import com.velvalix.frame.diandu.activity.PRViewActivity;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.pepbook.PepBookManager;
import com.zaltero.sdk.pdf.annots.Annot;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.ReaderRoutes;
import stubserver.StubServer;
import zhl.common.base.ActivityMarker;
import zhl.common.oauth.OauthApplicationLike;

/** The click-read tile of the English sync page: 469 → order sync → the book opens in the reader. */
@RunWith(RobolectricTestRunner.class)
public class ClickReadTest {
    /**
     * Left open at the end: signIn appends the member-info fragment and then "}", so signIn("")
     * yields a pupil with no memberInfo at all.
     */
    private static final String PUPIL = "{\"user_id\":10001,\"category_ids\":[13],\"books\":[{\"subject_id\":3,\"grade_id\":3,"
            + "\"volume\":1,\"edition_id\":1,\"book_type\":1,\"if_rj\":1,\"exercise_name\":\"同步练习\"}]";
    private ActivityMarker host;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        EnglishHomeTesting.start();
        // Registers 2^20 blocks at the root, all free and available, so free-space queries report
        // room instead of nothing.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
    }

    /** Signs the pupil in as the home screen leaves the session (user stored, its categories held). */
    private void signIn(String memberInfo) {
        // Example: signIn("") parses PUPIL + "}", user 10001 in category 13 with one subject-3
        // book; the member tests splice in a member_info_list entry for subject 3.
        UserEntity user = new Gson().fromJson(PUPIL + memberInfo + "}", UserEntity.class);
        OauthApplicationLike.loginUser(user);
        UserDataHolder.categoryIds.addAll(user.category_ids);
    }

    private Intent pressClickRead() {
        host = Robolectric.buildActivity(ActivityMarker.class).setup().get();
        EnglishFragment english = new EnglishFragment();
        // commitNow attaches the fragment synchronously, so its views and child pages exist before
        // the idle and the tile search.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, english).commitNow();
        EnglishHomeTesting.idle();
        // Taps the click-read tile in every SynchronizeFragment among the English page's children.
        for (android.support.v4.app.Fragment page : english.getChildFragmentManager().getFragments()) {
            if (page instanceof SynchronizeFragment) {
                page.getView().findViewById(R.id.text_point_read).performClick();
            }
        }
        // A member goes straight to the reader, while a non-member first sees the MessageDialog
        // prompt, so the wait accepts either outcome.
        EnglishHomeTesting.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null || purchasePrompt() != null);
        Dialog dialog = purchasePrompt();
        if (dialog != null) {
            // not a member: the purchase prompt; "免费体验" opens the book to try
            dialog.findViewById(R.id.tv_dialog_negative).performClick();
            EnglishHomeTesting.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        }
        // Unlike the peeks above, this consumes the started intent; it is null if nothing was
        // launched, which openedAsBought turns into a failure.
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * getShownDialogs also keeps dialogs shown earlier, so only a MessageDialog still showing
     * counts; the first such dialog is returned, otherwise null.
     */
    private static Dialog purchasePrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MessageDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** Starts the reader from the intent and tells whether it treats the book as bought. */
    private static boolean openedAsBought(Intent intent) {
        assertNotNull("the reader was not opened", intent);
        assertEquals(PRViewActivity.class.getName(), intent.getComponent().getClassName());
        // Only onCreate runs; the answer is whatever AppConfig.isLoggedIn holds once the reader
        // has handled the intent there.
        Robolectric.buildActivity(PRViewActivity.class, intent).create();
        return AppConfig.isLoggedIn;
    }

    @Test
    public void aMemberWhoBoughtTheBookReadsItInFull() {
        signIn(",\"memberInfo\":{\"member_info_list\":[{\"function_code\":\"ZHL_DIANDU_BOOK\",\"subject_id\":3}]}");
        // Buys book 1001 for account rj10001, expiring 3,600,000 ms (one hour) from now, so it is
        // still valid when the order sync runs.
        ReaderRoutes.buyBook(StubServer.get(), "rj10001", "1001", System.currentTimeMillis() + 3600_000L);

        assertTrue(openedAsBought(pressClickRead()));
    }

    /** Binds a device to the reader account as another phone would; answers the account's devices. */
    private static int bind(String deviceId) throws IOException {
        OkHttpClient client = new OkHttpClient();
        // Example: <server>/user/<AppConfig.token>/rj10001/access_token.json. The returned
        // access_token is then posted with the device id, also used as its name, to
        // auth30000.json.
        String user = StubServer.get().url() + "/user/" + AppConfig.token + "/rj10001/";
        JsonObject token = post(client, user + "access_token.json", new FormBody.Builder().build());
        JsonObject auth = post(client, user + "auth30000.json", new FormBody.Builder()
                .add("access_token", token.get("access_token").getAsString())
                .add("device_id", deviceId).add("device_name", deviceId).build());
        return auth.getAsJsonArray("devlist").size();
    }

    private static JsonObject post(OkHttpClient client, String url, FormBody body) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void moreThanThreeDevicesAreAllUnboundWhenTheBookOpens() throws IOException {
        signIn(",\"memberInfo\":{\"member_info_list\":[{\"function_code\":\"ZHL_DIANDU_BOOK\",\"subject_id\":3}]}");
        for (String phone : new String[]{"phone-a", "phone-b", "phone-c", "phone-d"}) {
            bind(phone);
        }

        pressClickRead();
        // The condition never holds, so the wait lasts as long as waitFor allows, giving the
        // unbinding started by opening the book time to reach the server.
        EnglishHomeTesting.waitFor(() -> false);
        // If all four earlier devices were unbound, binding phone-e leaves a list of exactly one.
        assertEquals("only the device that asks now", 1, bind("phone-e"));
    }

    @Test
    public void withoutMembershipTheBookOpensToTry() {
        // An empty member fragment leaves the user without membership, so pressClickRead meets the
        // purchase prompt and takes its trial button.
        signIn("");

        Intent intent = pressClickRead();
        assertFalse(openedAsBought(intent));
    }

    /** 免费体验: the book comes from the server, on its first page with its hot spots; 测评 there lists the page's groups. */
    @Test
    public void theTrialShowsTheFirstPageFromTheServerAndItsTestGroups() {
        signIn("");
        // setup runs create, start and resume; the wait then polls page 0 until its annotations
        // have arrived.
        PRViewActivity reader = Robolectric.buildActivity(PRViewActivity.class, pressClickRead()).setup().get();
        EnglishHomeTesting.waitFor(() -> {
            List<Annot> annots = PepBookManager.getInstance().getReader().getAnnots(0);
            return annots != null && !annots.isEmpty();
        });
        assertEquals(0, PepBookManager.getInstance().getReader().getCurrentPage());
        assertEquals(2, PepBookManager.getInstance().getReader().getAnnots(0).size());

        // The test menu starts ChooseGroupActivity with the page's groups as a serializable list
        // extra, two here.
        reader.findViewById(com.velvalix.frame.diandu.R.id.rl_menu_test).performClick();
        EnglishHomeTesting.waitFor(() -> shadowOf(reader).peekNextStartedActivity() != null);
        Intent choose = shadowOf(reader).getNextStartedActivity();
        assertEquals(ChooseGroupActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(2, ((List<?>) choose.getSerializableExtra("groups")).size());
    }
}

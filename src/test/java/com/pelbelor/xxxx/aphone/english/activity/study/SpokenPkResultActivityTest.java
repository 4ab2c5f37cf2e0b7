/*
 * Robolectric tests of the spoken PK result screen: it is opened through startPkResult for
 * signed-in user 77, and the tests check both sides' names, scores and coin text, the id and
 * signature sent with route 138, and that the play-again button shows only when the user has a
 * member entry.
 */
package com.pelbelor.xxxx.aphone.english.activity.study;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.english.EnglishHomeTesting;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;
import com.pelbelor.xxxx.aphone.personal.entity.UserMemberEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.ApiRoutes;
import stubserver.StubServer;
import zhl.common.base.ActivityMarker;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.utils.EncryptUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpokenPkResultActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        EnglishHomeTesting.start();
    }

    /**
     * Signs in user 77, with one member entry of the given type when memberType is above 0 and
     * none at 0. It then captures the intent startPkResult starts from a host activity, builds the
     * screen from it, and returns once the user name has text.
     */
    private SpokenPkResultActivity openResult(int memberType) {
        UserEntity user = new UserEntity();
        user.user_id = 77;
        if (memberType > 0) {
            UserMemberEntity.MemberInfo info = new UserMemberEntity.MemberInfo();
            info.member_type = memberType;
            user.memberInfo.member_info_list = new ArrayList<>();
            user.memberInfo.member_info_list.add(info);
        }
        OauthApplicationLike.loginUser(user);
        ActivityMarker caller = Robolectric.buildActivity(ActivityMarker.class).setup().get();
        SpokenPkResultActivity.startPkResult(caller, 5, 77L, true);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        SpokenPkResultActivity activity = Robolectric.buildActivity(SpokenPkResultActivity.class, intent).setup().get();
        EnglishHomeTesting.waitFor(() -> ((TextView) activity.findViewById(R.id.tv_user_name)).length() > 0);
        return activity;
    }

    @Test
    public void resultOfTheUsersPkShowsBothSides() throws Exception {
        SpokenPkResultActivity activity = openResult(0);
        assertEquals("小明", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("86 分", ((TextView) activity.findViewById(R.id.tv_user_score)).getText().toString());
        assertEquals("79 分", ((TextView) activity.findViewById(R.id.tv_rival_score)).getText().toString());
        assertEquals("胜利 +5", ((TextView) activity.findViewById(R.id.tv_result_coin)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_win_icon).getVisibility());
        // the request carries the result id and the signature of "uid_id"
        assertEquals(5, last138().get(0).getAsInt());
        // The second argument is EncryptUtil.encrypt of the user id and result id joined by '_':
        // 77 and 5 give "77_5".
        assertEquals(EncryptUtil.encrypt("77_5"), last138().get(1).getAsString());
    }

    private static com.google.gson.JsonArray last138() {
        // Newest post of route 138; an empty list makes get(-1) throw.
        java.util.List<com.google.gson.JsonArray> posted = ApiRoutes.posted(StubServer.get(), 138);
        return posted.get(posted.size() - 1);
    }

    @Test
    public void pkAgainIsOnlyForMembers() {
        assertEquals(View.GONE, openResult(0).findViewById(R.id.bt_pk_again).getVisibility());
        // Type 0 leaves no member entry and the button GONE; type 7 adds one and the button
        // VISIBLE.
        assertEquals(View.VISIBLE, openResult(7).findViewById(R.id.bt_pk_again).getVisibility());
    }
}

/*
 * Robolectric tests of the book shelf, whose rows come from route 615: a header row for each level
 * followed by that level's books. openShelf starts the shelf as a caller does and waits for rows.
 * The tests check the row order, that a locked book opens only for a user with a matching member
 * entry, and that a reload answered with no levels leaves no rows. The last test changes route
 * 615's answer and restores it in finally, so later tests again get the normal shelf.
 */
package com.pelbelor.xxxx.aphone.english.activity.zhltime;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.english.EnglishHomeTesting;
import com.pelbelor.xxxx.aphone.english.activity.abctime.ABCTimeBookInfoActivity;
import com.pelbelor.xxxx.aphone.english.entity.abctime.BookCoursesEntity;
import com.pelbelor.xxxx.aphone.event.RefreshEvent4;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;
import com.pelbelor.xxxx.aphone.personal.entity.UserMemberEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import zhl.common.base.ActivityMarker;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.RequestManager;

import stubserver.ApiRoutes;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZHLBookListActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        EnglishHomeTesting.start();
    }

    /** The shelf as the sync page's "more" button opens it, once 615 has answered. */
    private ZHLBookListActivity openShelf() {
        // Captures the intent that ZHLBookListActivity.start sends from a host activity and builds
        // the shelf from it, returning once the adapter holds rows.
        ActivityMarker home = Robolectric.buildActivity(ActivityMarker.class).setup().get();
        ZHLBookListActivity.start(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ZHLBookListActivity activity = Robolectric.buildActivity(ZHLBookListActivity.class, intent).setup().get();
        EnglishHomeTesting.waitFor(() -> adapter(activity).getData().size() > 0);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<BookCoursesEntity, ?> adapter(ZHLBookListActivity activity) {
        // Unchecked cast: the list's adapter is read as a BaseQuickAdapter of BookCoursesEntity
        // rows.
        return (BaseQuickAdapter<BookCoursesEntity, ?>) ((RecyclerView) activity.findViewById(R.id.book_list_recycleView)).getAdapter();
    }

    @Test
    public void shelfListsEachLevelWithItsBooks() {
        ZHLBookListActivity activity = openShelf();
        List<BookCoursesEntity> rows = adapter(activity).getData();
        // level 1 header, its two books, level 2 header, its book
        assertEquals(5, rows.size());
        assertEquals("Level 1", rows.get(0).cat_name);
        // Header rows have item type 1.
        assertEquals(1, rows.get(0).getItemType());
        // Row 1 is the first book of Level 1, id 301.
        assertEquals(301, rows.get(1).id);
        assertEquals("Level 2", rows.get(3).cat_name);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_layout).getVisibility());
    }

    @Test
    public void lockedBookOpensOnlyForAMember() {
        ZHLBookListActivity activity = openShelf();
        BaseQuickAdapter<BookCoursesEntity, ?> adapter = adapter(activity);

        // lock 1 opens directly
        adapter.getOnItemClickListener().onItemClick(adapter, null, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ABCTimeBookInfoActivity.class.getName(), open.getComponent().getClassName());

        // lock 3 without membership: the membership dialog, no book
        adapter.getOnItemClickListener().onItemClick(adapter, null, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog());

        // the same book for a user whose own membership says so
        UserEntity member = new UserEntity();
        UserMemberEntity.MemberInfo info = new UserMemberEntity.MemberInfo();
        // A user whose only member entry has type 3; loginUser replaces the signed-in user, so the
        // same tap on position 2 now starts the book screen.
        info.member_type = 3;
        member.memberInfo.member_info_list = new ArrayList<>();
        member.memberInfo.member_info_list.add(info);
        OauthApplicationLike.loginUser(member);
        adapter.getOnItemClickListener().onItemClick(adapter, null, 2);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Rule: a reload that brings no level empties the shelf; no row of the old list stays. */
    @Test
    public void reloadWithoutLevelsEmptiesTheShelf() {
        // Clears cached answers so the shelf's first load reaches route 615 and does not get a
        // cached reply.
        RequestManager.clearCache();
        ZHLBookListActivity activity = openShelf();
        RecyclerView list = activity.findViewById(R.id.book_list_recycleView);
        // From here route 615 answers an empty array, so the reload brings no level.
        ApiRoutes.answer(615, (args, srv) -> ApiRoutes.ok("[]"));
        try {
            // Posts a RefreshEvent4 on the default EventBus to reload the shelf; the list layout
            // turning INVISIBLE marks the empty answer as handled.
            EventBus.getDefault().post(new RefreshEvent4(1));
            EnglishHomeTesting.waitFor(() -> activity.findViewById(R.id.lv_layout).getVisibility() == View.INVISIBLE);
            // Measuring, laying out and scrolling make the RecyclerView bind what its adapter now
            // holds; a child count of 0 shows no row of the old list is still bound.
            list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1920, 1080);
            list.scrollBy(200, 0);
            assertEquals(0, list.getChildCount());
        } finally {
            // Restores route 615's usual answer and clears the cache in finally, so later tests
            // see the normal shelf even when an assertion here fails.
            ApiRoutes.answer(615, (args, srv) -> ApiRoutes.ok(srv.data("api/615.json")));
            RequestManager.clearCache();
        }
    }
}

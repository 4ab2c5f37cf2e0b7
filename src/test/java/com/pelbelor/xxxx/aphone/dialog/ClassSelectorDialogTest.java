/*
 * Runs the class-joining dialog against the stub server. After a sign-in it opens the dialog over
 * a bare FragmentActivity and clicks the first row at each of six levels. It then confirms the
 * class in the child confirm dialog and checks the single body posted for request 441. Replies
 * come off the main thread, so every step is preceded by waitForServer.
 */
package com.pelbelor.xxxx.aphone.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.personal.entity.ChooseClassEntity;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiRoutes;
import stubserver.StubServer;
import zhl.common.oauth.OauthApplicationLike;

/**
 * Class joining: province, city, district, school, grade, class picked in turn; a class without a
 * teacher is confirmed and 441 is posted with its id.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassSelectorDialogTest {

    /**
     * Idles the main looper twenty times with 100 ms sleeps between runs, about 2 s in all, so
     * that server replies arrive and their callbacks run. It always waits the full time, even when
     * replies come early.
     */
    private static void waitForServer() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Test
    public void pickingAClassPosts441() throws Exception {
        StubServer server = StubServer.start();
        UserEntity user = new UserEntity();
        user.user_id = 1;
        user.real_name = "张三";
        // The user is stored through the OauthApplicationLike delegate.
        OauthApplicationLike.loginUser(user);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassSelectorDialog dialog = ClassSelectorDialog.newInstance("加入班级", true);
        // Shows the dialog with an empty list of chosen classes and a null last argument.
        dialog.showDialog(activity.getSupportFragmentManager(), new ArrayList<ChooseClassEntity>(), null);
        waitForServer();
        ListView list = (ListView) dialog.getView().findViewById(R.id.list_view);
        // The list view is looked up once and clicked six times, so each pick must refill the same
        // view with the next level's rows.
        for (int level = 0; level < 6; level++) {
            waitForServer();
            list.performItemClick(null, 0, 0);
        }
        // The first class of data/api/440.json has no teacher: confirm it.
        waitForServer();
        // The confirm dialog is taken as the first child fragment of the selector; if no such
        // fragment exists, get(0) throws.
        AddClassConfirmDialog confirm = (AddClassConfirmDialog) dialog.getChildFragmentManager().getFragments().get(0);
        confirm.getView().findViewById(R.id.tv_add_class_confirm).performClick();
        waitForServer();
        List<com.google.gson.JsonArray> posted = ApiRoutes.posted(server, 441);
        assertEquals(1, posted.size());
        // The first element of the single posted body is the id of the chosen class.
        assertEquals(9001, posted.get(0).get(0).getAsLong());
    }
}

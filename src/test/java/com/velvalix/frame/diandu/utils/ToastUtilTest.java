/*
 * Shows a custom toast through ToastUtil and reads the text back from the toast's own view, so the
 * message must land in the layout's message TextView.
 */
package com.velvalix.frame.diandu.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalix.frame.diandu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    @Test
    public void customToastShowsTheMessageInItsLayout() {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtil.showCustomToast(app, 0, "已下载");

        // ShadowToast records the most recent toast shown, which is the one just created.
        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast.getView().findViewById(R.id.message);
        assertEquals("已下载", message.getText().toString());
    }
}

/*
 * Concrete web-view screen. onCreate inflates the toolbar layout, creates or reuses the
 * WebViewFragment, asks it to open the url from the intent, and hides the action bar for "single"
 * urls. The activity stays registered with EventBus for its lifetime and uses the "isFromVersion"
 * preference as a flag: a VersionEvent sets it, and the back button reads it to decide whether to
 * post a BackEvent before finishing. The flag is cleared after that post and again in onDestroy.
 */
package com.velvalix.frame.diandu.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvalix.frame.statistics.api.EventTracker;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.event.BackEvent;
import com.velvalix.frame.diandu.event.VersionEvent;
import com.velvalix.frame.diandu.utils.DensityUtils;
import com.velvalix.frame.diandu.utils.PrefsUtil;
import com.velvalix.frame.diandu.webview.view.WebViewInitializer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RJBaseWebViewActivity extends AbstractWebViewActivity {
    /**
     * Read from the "book_select" extra, default false. When true, the back button under the first
     * title posts a BackEvent even if the preference flag is unset.
     */
    private boolean bookSelectMode;
    private String viewName;
    private TextView titleView;

    // Hides the action bar when the last "$"-separated segment of the url is "single"
    private void hideActionBarIfSingle(String viewName) {
        String versionType = null;
        // The loop keeps only the last element. split drops trailing empty strings, so "a$single$"
        // still ends on "single", and a string with no "$" is compared whole.
        String[] sp = viewName.split("\\$");
        for (String s : sp) {
            versionType = s;
        }
        if ("single".equals(versionType)) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        }
    }

    @Override
    public void setTitleText(String pageTitle) {
        // Clears the activity title so the toolbar doesn't draw its own title beside titleView. An
        // empty pageTitle leaves the previous text in titleView.
        setTitle("");
        if (!TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }
    }

    /**
     * EventBus delivers each VersionEvent here only while this activity is registered (between
     * onCreate and onDestroy). It just raises the flag that the back button reads.
     */
    @Subscribe
    public void back2tab(VersionEvent event) {
        PrefsUtil.putBooleanPref(this, "isFromVersion", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Resolved before the toolbar is built, because the toolbar background uses it.
        themeColor = DensityUtils.getColor(this, R.color.ddsdk_theme_color);
        Intent intent = getIntent();
        String uploadUrl = intent.getStringExtra("uploadUrl");
        viewName = intent.getStringExtra("view_name");
        bookSelectMode = intent.getBooleanExtra("book_select", false);
        String parent_view_name = intent.getStringExtra("parent_view_name");

        setContentView(R.layout.wv_base_webview);
        WebViewInitializer.init(this);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setBackgroundColor(themeColor);
        toolbar.setTitleTextAppearance(this, R.style.Theme_ToolBar_Base_Title);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String titleName = titleView.getText().toString();
                // Branches on the displayed title text, which the page sets through setTitleText.
                // Any other title just tracks the click and finishes.
                if (titleName.equals("单词练")) {
                    EventTracker.track("dd010002", AppConfig.platform);
                    // The BackEvent carries this activity as its context. The flag is reset right
                    // after posting, so a later back press won't post again unless the flag is
                    // raised anew.
                    if (bookSelectMode || PrefsUtil.getBooleanPref(RJBaseWebViewActivity.this, "isFromVersion", false)) {
                        BackEvent backEvent = new BackEvent();
                        backEvent.mContext = RJBaseWebViewActivity.this;
                        EventBus.getDefault().post(backEvent);
                        PrefsUtil.putBooleanPref(RJBaseWebViewActivity.this, "isFromVersion", false);
                    }
                } else if (titleName.equals("生字练")) {
                    EventTracker.track("dd010004", AppConfig.platform);
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }

        // Null names become "" before they reach openView.
        if (viewName == null) {
            viewName = "";
        }
        if (parent_view_name == null) {
            parent_view_name = "";
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After recreation, the FragmentManager restores the fragment under this tag, so looking
        // it up first avoids adding a second copy. The commit runs asynchronously, which is why
        // the instance itself is kept rather than looked up again.
        Fragment webViewFragment = supportFragmentManager.findFragmentByTag("webview_fragment");
        if (null == webViewFragment) {
            webViewFragment = new WebViewFragment();
            supportFragmentManager.beginTransaction()
                    .add(R.id.webview_layout,
                            webViewFragment,
                            "webview_fragment")
                    .commit();
        }
        setWebViewFragment(((WebViewFragment) webViewFragment));
        getWebViewFragment().openView(uploadUrl, viewName, parent_view_name);
        // Checks the "single" suffix on uploadUrl, not on viewName.
        hideActionBarIfSingle(uploadUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the EventBus registration made in onCreate and resets the flag so it doesn't
        // outlive this screen.
        EventBus.getDefault().unregister(this);
        PrefsUtil.putBooleanPref(this, "isFromVersion", false);
    }
}

/*
 * Adds shared web-page screen behaviour on top of the base web activity: it colours and pads the
 * status bar, builds the toolbar's right-hand menu buttons from a map of Cmd.Menu items, and times
 * exercise sessions. Menu taps go through one listener that either handles an id natively
 * (refresh, share, edit mode, opening other web views) or forwards it to the WebViewFragment.
 * setWebViewFragment must therefore be called before any menu is tapped. onCreate reads the
 * intent's timing and url extras and restores saved page fields, and onStart/onResume stamp a
 * start time that onPause turns into a duration for StatisticsUtils.
 */
package com.velvalix.frame.diandu.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalix.frame.diandu.NavigationManager;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.net.UrlBuilder;
import com.velvalix.frame.diandu.utils.DensityUtils;
import com.velvalix.frame.diandu.utils.StatisticsUtils;
import com.velvalix.frame.diandu.webview.bean.Cmd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public abstract class AbstractWebViewActivity extends BaseWebViewActivity {
    /**
     * objectId, uploadUrl, width and height are written to the bundle in onSaveInstanceState and
     * read back in onCreate only when a bundle exists, so they survive activity recreation.
     */
    String objectId;
    String uploadUrl;
    int width;
    int height;

    /**
     * Comes from the "time_type" extra with a default of -1. Only the values 0 and 1 turn on
     * duration tracking; any other value skips every timing branch.
     */
    private int timeType;
    /**
     * Holds a wall-clock start stamp between onStart/onResume and onPause, and onPause overwrites
     * it with the elapsed milliseconds.
     */
    private long pageStartTime;
    private long startTime4;
    /**
     * Set to 0 when the uploadUrl extra is absent or contains neither marker, 1 for "$engword" and
     * 2 for "$chiword"; startTime4 is stamped only for 1 and 2.
     */
    private int wordType;
    private Context context;
    private WebViewFragment webViewFragment;

    public void setWebViewFragment(WebViewFragment webViewFragment) {
        this.webViewFragment = webViewFragment;
    }

    /**
     * Every menu item built in showMenus shares this listener, and the item's tag carries its
     * Cmd.Menu. A view without such a tag is only passed to the auto-track helper.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof Cmd.Menu) {
                Cmd.Menu menu = (Cmd.Menu) tag;
                // Ids matched here are handled natively, and any other id goes to the page through
                // sendMenuClicked. 10012 and 10013 are consumed with no action and are not
                // forwarded.
                switch (menu.id) {
                    case "10010":
                        getWebViewFragment().refresh(false);
                        break;
                    case "10011":
                        getWebViewFragment().sendShareCommand();
                        break;
                    case "10012":
                    case "10013":
                        break;
                    case "10014":
                        // Puts the page into edit mode, then replaces the whole toolbar menu with
                        // one unnamed item. Its id 10018 matches no case above, so tapping it
                        // falls to the default branch and is reported to the page.
                        getWebViewFragment().webView.loadUrl("javascript:wordEdit()");
                        Cmd.Menu menu_edit_done = new Cmd.Menu();
                        menu_edit_done.action = "10018";
                        menu_edit_done.name = "";
                        menu_edit_done.id = "10018";
                        HashMap<String, Cmd.Menu> menus = new HashMap<>();
                        menus.put("10018", menu_edit_done);
                        showMenus(menus);
                        break;
                    case "10017":
                        NavigationManager.getInstance().openWebView(context, "");
                        break;
                    case "10016":
                        String url = UrlBuilder.getEditionSelectUrl();
                        // Opens the url from UrlBuilder as a child web view, passing an empty view
                        // name and true for the last flag.
                        NavigationManager.getInstance().openWebViewWithParent(context, url, "", true);
                        break;
                    default:
                        getWebViewFragment().sendMenuClicked(menu.id);
                        break;
                }
            }
            // Runs after the switch for every click, including clicks on views that carry no menu
            // tag.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    // 设置状态栏样式
    private void applyStatusBarStyle(Activity activity) {
        // On API 21+ the window is laid out behind a transparent status bar, and the bar colour is
        // then set to the theme colour further down. On API 19–20 the translucent-status flag is
        // used instead. Below 19 neither flag is set, but the padding and the coloured view added
        // below still apply.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                final Window win = activity.getWindow();
                final WindowManager.LayoutParams winParams = win.getAttributes();
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                win.setAttributes(winParams);
            }
        }
        // Pads the content root down by the status bar height so page content starts below the
        // bar, since the flags above let the layout extend under it. If the height resource is
        // missing, the padding is 0.
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.setPadding(0, getStatusBarHeight(), 0, 0);

        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ddsdk_theme_color));
        } else {
            // Before API 21 the window can't colour the bar itself, so a theme-coloured view of
            // status-bar height is added to the decor view to sit behind the bar.
            final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            final View statusBarView = new View(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.ddsdk_theme_color));
            decorView.addView(statusBarView, params);
        }
    }

    /**
     * Rebuilds the toolbar menu from scratch. The first call installs a right-aligned LinearLayout
     * as the action bar's custom view, and later calls clear that layout. A null map leaves it
     * empty, and nothing happens without an action bar. Items follow the HashMap's iteration
     * order, not insertion order.
     */
    public void showMenus(HashMap<String, Cmd.Menu> menus) {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            View customView = actionBar.getCustomView();
            LinearLayout menusLayout;
            if (customView == null) {
                menusLayout = new LinearLayout(this);
                ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                getSupportActionBar().setCustomView(menusLayout, layoutParams);
            } else {
                // Assumes any existing custom view is the LinearLayout created above; a view of
                // another type would throw ClassCastException.
                menusLayout = ((LinearLayout) customView);
                menusLayout.removeAllViews();
            }
            if (menus != null)
                for (Cmd.Menu menu : menus.values()) {
                    TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_web_menu, menusLayout, false);
                    item.setText(menu.name);
                    item.setTag(menu);
                    item.setOnClickListener(menuClickListener);
                    // Colour strings go to Color.parseColor, which throws IllegalArgumentException
                    // for any non-empty string it can't parse, so "#FF0000" works but a misspelt
                    // value crashes the rebuild.
                    if (!TextUtils.isEmpty(menu.foregroundcolor)) {
                        item.setTextColor(Color.parseColor(menu.foregroundcolor));
                    }
                    if (!TextUtils.isEmpty(menu.backgroundcolor)) {
                        int color = Color.parseColor(menu.backgroundcolor);
                        // mutate() gives this item its own drawable state, so tinting it doesn't
                        // recolour other items loaded from the same resource. With strokeStyle,
                        // the outlined background is used and only its 1.5dp border takes the
                        // colour; otherwise the fill is coloured.
                        GradientDrawable bg = (GradientDrawable) ContextCompat.getDrawable(this, menu.strokeStyle ? R.drawable.toolbar_menu_item_bg2 : R.drawable.toolbar_menu_item_bg).mutate();
                        if (menu.strokeStyle) {
                            bg.setStroke(DensityUtils.dpToPx(this, 1.5f), color);
                        } else {
                            bg.setColor(color);
                        }
                        if (Build.VERSION.SDK_INT < 16) {
                            item.setBackgroundDrawable(bg);
                        } else {
                            item.setBackground(bg);
                        }
                    }
                    menusLayout.addView(item);
                }
        }
    }

    @Override
    public void onDownloadProgress(int percent) {

    }

    public void setTitleText(String title) {

    }

    public WebViewFragment getWebViewFragment() {
        return webViewFragment;
    }

    protected void onPageReady() {

    }

    protected void hideActionBar() {

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    protected void showActionBar() {

        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the
     * identifier lookup fails.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        Intent intent = getIntent();
        timeType = intent.getIntExtra("time_type",-1);
        String url = intent.getStringExtra("uploadUrl");
        // A url containing both markers is classed as 1, because "$engword" is tested first.
        if (url != null && url.contains("$engword")) {
            wordType = 1;
            startTime4 = System.currentTimeMillis();
        } else if (url != null && url.contains("$chiword")) {
            wordType = 2;
            startTime4 = System.currentTimeMillis();
        } else {
            wordType = 0;
        }

        // On a first launch there is no bundle, so these fields keep their defaults: null strings
        // and 0 sizes.
        if (savedInstanceState != null) {
            objectId = savedInstanceState.getString("objectId");
            uploadUrl = savedInstanceState.getString("uploadUrl");
            width = savedInstanceState.getInt("width");
            height = savedInstanceState.getInt("height");
        }

        // Runs after super.onCreate but before any subclass calls setContentView, so the padding
        // is already on the content root when the subclass layout is added.
        applyStatusBarStyle(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wordType != 0) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(timeType==0||timeType==1) {
            // Turns the stamp into elapsed time. For example, resumed at 10000 and paused at 13500
            // gives 3500 ms, which is then recorded under timeType 0 or 1.
            pageStartTime = System.currentTimeMillis() - pageStartTime;
            if (timeType == 0) {
                StatisticsUtils.recordEnExerciseDuration(this, pageStartTime);
            } else {
                StatisticsUtils.recordCnExerciseDuration(this, pageStartTime);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("objectId", objectId);
        outState.putString("uploadUrl", uploadUrl);
        outState.putInt("width", width);
        outState.putInt("height", height);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if(timeType==0||timeType==1) {
            pageStartTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(timeType==0||timeType==1) {
            // onStart and onResume both reset the stamp, so on a normal start the measured span
            // begins at the later onResume.
            pageStartTime = System.currentTimeMillis();
        }
    }
}

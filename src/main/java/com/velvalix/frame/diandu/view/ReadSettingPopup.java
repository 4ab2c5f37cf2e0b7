/*
 * Builds a full-screen settings popup for the reading page, with a read-speed slider, translation
 * and area-outline switches, and help and feedback entries. Each control writes its value to
 * static state (AppConfig, PRViewBaseActivity, ScreenAnnotHandler) and to preferences, and records
 * a tracking event. Help, feedback and every dismissal are passed to the PageLifecycle callback,
 * so setCallback must be called before any of these can happen. showBelow works as a toggle that
 * places the popup under an anchor view.
 */
package com.velvalix.frame.diandu.view;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.velvalix.frame.statistics.api.EventTracker;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.activity.PRViewBaseActivity;
import com.velvalix.frame.diandu.annot.ScreenAnnotHandler;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.listener.PageLifecycle;
import com.velvalix.frame.diandu.utils.PrefsUtil;
import com.velvalix.frame.pepbook.PepBookManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Method;

public class ReadSettingPopup {

    private PopupWindow popupWindow;

    private RelativeLayout settingRoot;
    private RelativeLayout feedbackItem;
    private RelativeLayout helpItem;
    private RelativeLayout speedItem;
    private RelativeLayout translateItem;
    private RelativeLayout areaItem;
    private Activity activity;
    private SeekBar speedSeekBar;
    /**
     * The slider mapping keeps this between 0.5 and 1.5. It is replaced from AppConfig.zoomScale
     * when the popup is built.
     */
    private float readSpeed = 1.0f;
    private PageLifecycle callback;
    private boolean hideExtras;

    public ReadSettingPopup(Activity activity, boolean hideExtras) {
        this.activity = activity;
        this.hideExtras = hideExtras;
        this.initPopup();
    }

    private void initPopup() {
        // Everything is built once. Later calls do nothing while the window exists.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_more_setting, null);
            this.speedSeekBar = (SeekBar) contentView.findViewById(R.id.speed_seekbar);
            this.speedSeekBar.setMax(100);
            readSpeed = AppConfig.zoomScale;
            // Maps speed 0.5 to 1.5 onto progress 0 to 100. For example, speed 1.0 gives (1.0 -
            // 0.5) * 100 = 50. A speed outside that range gives progress that SeekBar clamps to 0
            // or 100.
            int progress = (int) (100 * (readSpeed - 0.5f) / 1.0f);
            // Progress is set before the listener is attached, so restoring the saved speed does
            // not record an event or write preferences.
            this.speedSeekBar.setProgress(progress);
            this.speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    EventTracker.track("dd010053",AppConfig.bookDir);
                    // The inverse of the mapping above: progress 80 gives 0.5 + 0.8 = 1.3. It also
                    // runs for changes made in code, because fromUser is not checked.
                    readSpeed = 0.5f + (1.0f * progress / 100);
                    AppConfig.zoomScale = readSpeed;
                    // Stored as a whole percentage, so 1.3 becomes 130. The cast truncates, so
                    // 1.299 would be stored as 129.
                    PrefsUtil.putIntPref(activity, "click_read_speed", (int) (readSpeed * 100));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                @SensorsDataInstrumented
                public void onStopTrackingTouch(SeekBar seekBar) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                }
            });
            settingRoot = (RelativeLayout) contentView.findViewById(R.id.rl_setting_root);
            translateSwitch = (SwitchCompat) contentView.findViewById(R.id.translate_switch);
            areaSwitch = (SwitchCompat) contentView.findViewById(R.id.area_switch);
            feedbackItem = (RelativeLayout) contentView.findViewById(R.id.rl_setting_feedback);
            helpItem = (RelativeLayout) contentView.findViewById(R.id.rl_setting_help);
            speedItem = (RelativeLayout) contentView.findViewById(R.id.rl_speed);
            translateItem = (RelativeLayout) contentView.findViewById(R.id.rl_translate);
            areaItem = (RelativeLayout) contentView.findViewById(R.id.rl_area);
            // Hides or shows the speed, translate and area rows together.
            if (hideExtras) {
                speedItem.setVisibility(View.GONE);
                translateItem.setVisibility(View.GONE);
                areaItem.setVisibility(View.GONE);
            } else {
                speedItem.setVisibility(View.VISIBLE);
                translateItem.setVisibility(View.VISIBLE);
                areaItem.setVisibility(View.VISIBLE);
            }
            // Both switches are on when no preference exists. Their state is set before their
            // listeners are attached, so restoring it fires no events.
            boolean translate = PrefsUtil.getBooleanPref(activity, "click_read_translate", true);
            boolean areaShow = PrefsUtil.getBooleanPref(activity, "click_read_area_show", true);
            translateSwitch.setChecked(translate);
            areaSwitch.setChecked(areaShow);
            translateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                    EventTracker.track("dd010054",AppConfig.bookDir);
                    // Only the static flag and the preference change here. The current page is not
                    // redrawn, unlike with the area switch.
                    PRViewBaseActivity.translateVisible = check;
                    PrefsUtil.putBooleanPref(activity, "click_read_translate", check);
                    SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                }
            });
            areaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                    EventTracker.track("dd010055",AppConfig.bookDir);
                    PrefsUtil.putBooleanPref(activity, "click_read_area_show", check);
                    ScreenAnnotHandler.enableBoundsDraw = check;
                    // Redraws the current page so the outline setting takes effect at once. This
                    // requires a current page to exist.
                    PepBookManager.getInstance().getCurrentPage().refresh();
                    SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                }
            });
            // A tap that reaches the root layout closes the popup.
            settingRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            helpItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    EventTracker.track("dd010057",AppConfig.bookDir);
                    // Help calls the callback's onDestroy and feedback calls its onCreate, so what
                    // each entry does is decided by the PageLifecycle implementation.
                    callback.onDestroy();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The feedback row is visible only in offline mode, but its click handler is attached
            // in both cases.
            if (AppConfig.offlineMode) {
                feedbackItem.setVisibility(View.VISIBLE);
            } else {
                feedbackItem.setVisibility(View.GONE);
            }
            feedbackItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    EventTracker.track("dd010056",AppConfig.bookDir);
                    callback.onCreate();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            try {
                // setTouchModal is not public, so it is called through reflection. Passing false
                // lets touches outside the popup reach the windows beneath it. If this fails, the
                // error is only logged and the default touch behaviour stays.
                Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
                method.setAccessible(true);
                method.invoke(popupWindow, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            popupWindow.setTouchable(true);
            // Outside touches do not dismiss the popup. It closes through the root click,
            // showBelow or dismiss.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setAnimationStyle(R.style.ClickReadPopMenuStyle);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismissal, by any route, resumes the page through the callback.
                    callback.onResume();
                }
            });
        }
    }

    SwitchCompat translateSwitch, areaSwitch;

    /**
     * A second call while the popup is showing dismisses it instead of showing it.
     */
    public void showBelow(View anchorView) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // From API 24 the popup is placed with showAtLocation and an explicit height. Older
            // versions use showAsDropDown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] location = new int[2];
                // 获取点击按钮的坐标
                anchorView.getLocationOnScreen(location);
                int screenHeight = ScreenUtils.getScreenHeight(activity);
                int popupHeight = popupWindow.getHeight();
                if (popupHeight == ViewGroup.LayoutParams.MATCH_PARENT || screenHeight <= popupHeight) {
                    //如果当前popupWindow的高度是全屏显示（MATCH_PARENT）或者不小于屏幕高度，
                    // 将高度裁剪为屏幕高度减去location[1]（anchorView到屏幕顶部的距离）和anchorView.getHeight()，
                    // 以保证popupWindow能在anchorView下正确显示
                    popupHeight = screenHeight - location[1] - anchorView.getHeight();
                    // Example: on a 1920 px screen, an anchor at y 200 that is 100 px tall gives a
                    // height of 1920 - 200 - 100 = 1620, and the popup starts at y 300. After
                    // this, getHeight no longer returns MATCH_PARENT, so later calls keep this
                    // height unless the screen height drops to 1620 or below.
                    popupWindow.setHeight(popupHeight);
                }
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1] + anchorView.getHeight());
                popupWindow.update();
            } else {
                if (popupWindow != null) {
                    popupWindow.showAsDropDown(anchorView, 0, 0);
                    popupWindow.update();
                }
            }
        }
    }

    public void setCallback(PageLifecycle callback) {
        this.callback = callback;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Same result as dismiss, but checks isShowing first.
     */
    public void dismissIfShowing() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}

/*
 * Runs the app's home screen: a bottom RadioGroup of six tabs, each backed by a fragment created
 * on first use and shown in the content FrameLayout, plus a draggable floating eye-shield view
 * added straight to the WindowManager. Tab choices come either from the Intent's bottom and top
 * tab extras through selectTab, or from user taps through onCheckedChanged, and both paths end in
 * switchFragment, which hides the current fragment and adds or shows the target. onCreate binds
 * views, then runs initComponentEvent before initComponentValue, so the radio listener and window
 * manager are ready when the first tab is checked. Startup also replays a stored push or ad jump,
 * starts background services and SDKs, checks permissions and sends two config requests whose
 * answers arrive in onSuccess. EventBus events drive logout, business sync and the eye shield's
 * visibility and icon, and onDestroy undoes the window, service and EventBus setup.
 */
package com.pelbelor.xxxx.aphone.common.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.socialize.UMShareAPI;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.broadcast.LoginBroadcasts;
import com.pelbelor.xxxx.aphone.broadcast.PushReceiver;
import com.pelbelor.xxxx.aphone.config.UserRefresher;
import com.pelbelor.xxxx.aphone.chinese.activity.ChineseBookChooseActivity;
import com.pelbelor.xxxx.aphone.chinese.fragment.ChineseFragment;
import com.pelbelor.xxxx.aphone.cleanup.ResourceReleaser;
import com.pelbelor.xxxx.aphone.cleanup.TaskReleaser;
import com.pelbelor.xxxx.aphone.common.fragment.BaseVpFragment;
import com.pelbelor.xxxx.aphone.dialog.EyeProtectTipsDialog;
import com.pelbelor.xxxx.aphone.dialog.EyeShieldCloseDialog;
import com.pelbelor.xxxx.aphone.english.entity.spoken.SpokenConfigEntity;
import com.pelbelor.xxxx.aphone.english.fragment.EnglishFragment;
import com.pelbelor.xxxx.aphone.english.fragment.ParentFragment;
import com.pelbelor.xxxx.aphone.entity.JumpOpEntity;
import com.pelbelor.xxxx.aphone.entity.MessageEn;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.event.ChangeEvent;
import com.pelbelor.xxxx.aphone.event.EyeShieldIconEvent;
import com.pelbelor.xxxx.aphone.event.EyeShieldEvent;
import com.pelbelor.xxxx.aphone.event.LoginStateEvent;
import com.pelbelor.xxxx.aphone.manager.PageTaskManager;
import com.pelbelor.xxxx.aphone.math.activity.ChooseMathBookActivity;
import com.pelbelor.xxxx.aphone.math.fragment.MathFragment;
import com.pelbelor.xxxx.aphone.personal.activity.login.LoginActivity;
import com.pelbelor.xxxx.aphone.personal.fragment.MeFragment;
import com.pelbelor.xxxx.aphone.quality.fragment.QualityFragment;
import com.pelbelor.xxxx.aphone.service.ApkUpdateService;
import com.pelbelor.xxxx.aphone.ui.MessageDialog;
import com.pelbelor.xxxx.aphone.util.AiStatHelper;
import com.pelbelor.xxxx.aphone.util.ChannelUtil;
import com.pelbelor.xxxx.aphone.util.EyeShieldAlarms;
import com.pelbelor.xxxx.aphone.util.JumpRouter;
import com.pelbelor.xxxx.aphone.util.LogUtil;
import com.pelbelor.xxxx.aphone.util.PreferenceUtil;
import com.pelbelor.xxxx.aphone.util.SdkInitializer;
import com.pelbelor.xxxx.aphone.util.ServiceUtil;
import com.pelbelor.xxxx.aphone.util.stat.EventStatistics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.ActivityMarker;
import zhl.common.base.ActivityStack;
import zhl.common.base.BaseFragment;
import zhl.common.oauth.ForceLogoutEvent;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;

public class FrameHomeActivity extends BaseActivity implements View.OnTouchListener, RadioGroup.OnCheckedChangeListener, RequestCallback {
    /**
     * Intent extra key for the bottom tab index, 0 to 5, read in initComponentValue and
     * onNewIntent; a missing extra reads as 0.
     */
    private static String bottomTabIndexKey = "KEY_BOTTOM_TAB_INDEX";
    /**
     * Intent extra key for the inner tab index, which selectTab forwards to the chosen fragment's
     * selectTab or stores in its arguments.
     */
    private static String topTabIndexKey = "KEY_TOP_TAB_INDEX";
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.tab_en)
    RadioButton tabEn;
    @BindView(R.id.tab_math)
    RadioButton tabMath;
    @BindView(R.id.tab_quality)
    RadioButton tabQuality;
    @BindView(R.id.tab_parent)
    RadioButton tabParent;
    @BindView(R.id.tab_chinese)
    RadioButton tabChinese;
    @BindView(R.id.tab_me)
    RadioButton tabMe;
    @BindView(R.id.content)
    FrameLayout content;
    /**
     * Fragment now shown in content; null until the first switchFragment, and compared by identity
     * in selectTab and switchFragment.
     */
    private BaseFragment currentFragment;
    /**
     * Each tab fragment is created on first selection and kept for the activity's lifetime, so
     * returning to a tab shows the same instance with its state.
     */
    private EnglishFragment englishFragment;
    private MathFragment mathFragment;
    private QualityFragment qualityFragment;
    private ParentFragment parentFragment;
    private ChineseFragment chineseFragment;
    private MeFragment meFragment;
    /**
     * Replaced with a new dialog each time showPermissionDeniedDialog runs.
     */
    private MessageDialog permissionDialog;
    /**
     * Set just before requestPermissions; onRequestPermissionsResult compares it with the time the
     * answer arrives.
     */
    private long lastPermissionRequestTime;

    /**
     * 悬浮窗相关布局
     */
    private LinearLayout eyeShieldView;
    private ImageView eyeShieldCloseButton;
    private ImageView eyeShieldImage;
    /**
     * Fetched in initComponentEvent and used to add, move and remove the floating eye-shield view.
     */
    private WindowManager windowManager;

    /**
     * Its x and y are offsets from the screen's top-left corner and are rewritten while the view
     * is dragged.
     */
    private WindowManager.LayoutParams eyeShieldLayoutParams;

    /**
     * Raw screen coordinates of the last touch down and up on the eye-shield view; their distance
     * decides in onTouch whether the gesture was a tap.
     */
    int touchDownRawX;
    int touchDownRawY;
    int touchUpRawX;
    int touchUpRawY;

    /**
     * Starts with no extras, so the English tab (index 0) is selected.
     */
    public static void startHome(Context context) {
        context.startActivity(new Intent(context, FrameHomeActivity.class));
    }

    /**
     * bottomTab maps to the radio children in selectTab's switch: 0 English, 1 Chinese, 2 math, 3
     * quality, 4 parent, 5 me; FLAG_ACTIVITY_NEW_TASK is added when the context is not an
     * ActivityMarker.
     */
    public static void startWithTabs(Context context, int bottomTab, int topTab) {
        Intent intent = new Intent(context, FrameHomeActivity.class);
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(bottomTabIndexKey, bottomTab);
        intent.putExtra(topTabIndexKey, topTab);
        if (!(context instanceof ActivityMarker)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useDefaultStatusBar = false;
        useDefaultTheme = false;
        // These flags are set before super.onCreate so they are in place while the base class
        // runs.
        // No saved state is passed on, so no saved tab pages come back: initComponentValue adds
        // them again.
        super.onCreate(null);
        // The layout must be set before ButterKnife.bind so the @BindView fields resolve to real
        // views.
        setContentView(R.layout.acitvity_frame_home);

        // Registers the onEventMainThread handlers below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Binding must come before initComponentEvent, which uses radioGroup.
        ButterKnife.bind(this);
        initComponentEvent();
        initComponentValue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The eye-shield view was added to the window manager, not to the activity layout, so it
        // must be removed by hand; the null checks cover the case where it was never set up.
        if (windowManager != null && eyeShieldView != null) {
            windowManager.removeView(eyeShieldView);
        }

        // Stops ApkUpdateService and runs the releasers that mirror initBackgroundServices.
        releaseBackgroundServices();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without extras reads 0 and 0 and so selects the English tab.
        selectTab(intent.getIntExtra(bottomTabIndexKey, 0), intent.getIntExtra(topTabIndexKey, 0));
    }

    /**
     * When the target fragment is already current, only its inner tab changes and no switch
     * happens; when it exists but is hidden and topTab is above 0, the inner tab is set before it
     * is shown. A fragment not yet added gets topTab through its arguments instead. Example:
     * startWithTabs(ctx, 2, 1) on a fresh screen creates MathFragment, stores KEY_TAB_INDEX = 1,
     * adds it and checks child 2.
     */
    private void selectTab(int bottomTab, int topTab) {
        // Indexes outside the six radio children are ignored, which also keeps getChildAt below in
        // range.
        if (bottomTab < 0 || bottomTab >= 6) {
            return;
        }
        BaseFragment toFragment;
        switch (bottomTab) {
            case 1:
                if (chineseFragment == null) {
                    chineseFragment = new ChineseFragment();
                } else if (currentFragment == chineseFragment) {
                    chineseFragment.selectTab(topTab);
                    return;
                } else if (topTab > 0 && chineseFragment.isAdded()) {
                    chineseFragment.selectTab(topTab);
                }
                toFragment = chineseFragment;
                break;
            case 2:
                if (mathFragment == null) {
                    mathFragment = new MathFragment();
                } else if (currentFragment == mathFragment) {
                    mathFragment.selectTab(topTab);
                    return;
                } else if (topTab > 0 && mathFragment.isAdded()) {
                    mathFragment.selectTab(topTab);
                }
                toFragment = mathFragment;
                break;
            case 3:
                if (qualityFragment == null) {
                    qualityFragment = new QualityFragment();
                } else if (currentFragment == qualityFragment) {
                    qualityFragment.selectTab(topTab);
                    return;
                } else if (topTab > 0 && qualityFragment.isAdded()) {
                    qualityFragment.selectTab(topTab);
                }
                toFragment = qualityFragment;
                break;
            case 4:
                if (parentFragment == null) {
                    parentFragment = new ParentFragment();
                } else if (currentFragment == parentFragment) {
                    parentFragment.selectTab(topTab);
                    return;
                } else if (topTab > 0 && parentFragment.isAdded()) {
                    parentFragment.selectTab(topTab);
                }
                toFragment = parentFragment;
                break;
            // The me tab has no inner tabs, so topTab is ignored here; switchFragment does nothing
            // if it is already current.
            case 5:
                if (meFragment == null) {
                    meFragment = MeFragment.newInstance();
                }
                toFragment = meFragment;
                break;
            // Index 0 lands here and selects the English fragment.
            default:
                if (englishFragment == null) {
                    englishFragment = new EnglishFragment();
                } else if (currentFragment == englishFragment) {
                    englishFragment.selectTab(topTab);
                    return;
                } else if (topTab > 0 && englishFragment.isAdded()) {
                    englishFragment.selectTab(topTab);
                }
                toFragment = englishFragment;
                break;
        }

        // A fragment not yet added cannot switch its inner tab directly, so the index is passed in
        // its arguments under BaseVpFragment.KEY_TAB_INDEX, keeping any arguments it already has.
        if (topTab > 0 && !toFragment.isAdded()) {
            Bundle args = toFragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            args.putInt(BaseVpFragment.KEY_TAB_INDEX, topTab);
            toFragment.setArguments(args);
        }

        // Checking the button afterwards fires onCheckedChanged. It calls switchFragment again
        // with the same fragment, which does nothing, but it also records tab stats and, for
        // Chinese or math, may show the change-book dialog.
        this.switchFragment(toFragment);
        ((RadioButton) radioGroup.getChildAt(bottomTab)).setChecked(true);
    }

    @Override
    public void initComponentValue() {
        Intent intent = getIntent();
        int bottomTab = intent.getIntExtra(bottomTabIndexKey, 0);
        int topTab = intent.getIntExtra(topTabIndexKey, 0);

        // An edition id of 0 counts as unset and is filled from the stored English book's
        // edition_id.
        if (OwnApplicationLike.getEditionId() == 0) {
            NewUserBookInfoEntity bookInfo = OwnApplicationLike.getBook(SubjectEnum.ENGLISH.getSubjectId());
            OwnApplicationLike.setEditionId(bookInfo.edition_id);
        }

        // A stored push or ad jump is dispatched before the first tab is chosen.
        handlePendingPush();

        selectTab(bottomTab, topTab);
        initBackgroundServices();
        initSdkModules();
        requestStoragePermissions(true);

        PreferenceUtil.putBoolean(context, "RJ_IS_PAY", true);

        PageTaskManager.getInstance().handle(this, 4);

        // The parent tab is visible only when the package name equals this exact string.
        if (getPackageName().equals("com.pelbelor.hyw.aphone")) {
            tabParent.setVisibility(View.VISIBLE);
        } else {
            tabParent.setVisibility(View.GONE);
        }
        // Shows the quality tab from the cached flag: "1" shows it, and anything else, including a
        // missing value, hides it. onSuccess refreshes both the view and the cache.
        String showTab = PreferenceUtil.getString(this, "tab_show_diathesis");
        tabQuality.setVisibility("1".equals(showTab) ? View.VISIBLE : View.GONE);
        // Both requests share code 256, and onSuccess tells them apart by tag.
        execute(RequestFactory.create(256, "home_page_diathesis_show", "home_page_diathesis_show"), this);
        execute(RequestFactory.create(256, "home_page_math_mind_show", "home_page_math_mind_show"), this);

        // Asks for fresh user info on every home start.
        UserRefresher.refreshUserInfo();
    }

    /**
     * A stored push message wins over stored ad info. After a parsed message is dispatched, both
     * keys are cleared so the ad is not replayed later. If parseMessage returns null, nothing is
     * cleared and the ad is not checked. Ad info is parsed with Gson and its key is cleared only
     * when parsing yields an object.
     */
    private void handlePendingPush() {
        String lastMsgPush = PreferenceUtil.getString(this, "key_open_msg_push", "");
        String lastAdInfo = PreferenceUtil.getString(this, "KEY_OPEN_AD_INFO", "");
        if (!TextUtils.isEmpty(lastMsgPush)) {
            MessageEn msg = PushReceiver.parseMessage(lastMsgPush);
            if (msg != null) {
                JumpRouter.dispatchMessage(this, msg, false);
                PreferenceUtil.putString(this, "key_open_msg_push", "");
                PreferenceUtil.putString(this, "KEY_OPEN_AD_INFO", "");
            }
        } else if (!TextUtils.isEmpty(lastAdInfo)) {
            JumpOpEntity adItem = JsonHp.getGson().fromJson(lastAdInfo, JumpOpEntity.class);
            if (adItem != null) {
                JumpRouter.dispatchJump(this, adItem, false);
                PreferenceUtil.putString(this, "KEY_OPEN_AD_INFO", "");
            }
        }
    }

    /**
     * 初始化各SDK模块
     */
    private void initSdkModules() {
        EventStatistics.init();
        SdkInitializer.init();
    }

    /**
     * 启动后台服务
     */
    private void initBackgroundServices() {
        // Update flags and the last-request counter are reset before ApkUpdateService starts.
        PreferenceUtil.putBoolean(this, "KEY_HAS_WIFI_NOTIFY", false);
        PreferenceUtil.putBoolean(this, "KEY_IS_APK_UPDATE", false);
        PreferenceUtil.putInt(this, "KEY_LAST_REQUEST_APK_UPDATE", 0);
        ServiceUtil.startService(this, ApkUpdateService.ACTION, ApkUpdateService.class);

        // init is called before bindUser, which takes the current user id as a string.
        LoginBroadcasts.init();
        LoginBroadcasts.bindUser(OwnApplicationLike.getUserId() + "");
    }

    /**
     * 释放后台服务
     */
    private void releaseBackgroundServices() {
        // Counterpart of initBackgroundServices, called from onDestroy.
        ServiceUtil.stopService(this, ApkUpdateService.class);
        ResourceReleaser.release();
        TaskReleaser.release();
    }

    @Override
    public void initComponentEvent() {
        // Must be set before initEyeShieldWindow, which adds the floating view through it.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The activity itself handles tab changes in onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);
        initEyeShieldWindow();
    }

    /**
     * 初始化悬浮窗
     */
    private void initEyeShieldWindow() {
        // Wrap-content, transparent window; FLAG_NOT_FOCUSABLE leaves key input with the activity,
        // and LEFT|TOP gravity makes x and y offsets from the top-left corner.
        eyeShieldLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, PixelFormat.TRANSPARENT);
        eyeShieldLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        eyeShieldLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        eyeShieldLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Starts at the right edge, one third down; on a 1080 x 1920 screen, x = 1080 and y = 640.
        eyeShieldLayoutParams.x = ChannelUtil.getScreenWidth(OauthApplicationLike.getOauthApplicationContext());
        eyeShieldLayoutParams.y = ChannelUtil.getScreenHeight(OauthApplicationLike.getOauthApplicationContext()) / 3;

        eyeShieldView = (LinearLayout) getLayoutInflater().inflate(R.layout.eye_shield_window, null);
        eyeShieldCloseButton = (ImageView) eyeShieldView.findViewById(R.id.iv_eye_shield_close);
        eyeShieldCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming stores the closed state and hides the view; an EyeShieldEvent with
                // isOpen true can show it again.
                EyeShieldCloseDialog.newInstance(new EyeShieldCloseDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        PreferenceUtil.putBoolean(OauthApplicationLike.getOauthApplicationContext(), "KEY_IS_OPEN_EYE_SHIELD", false);
                        setEyeShieldVisible(false);
                        toast(getString(R.string.eye_shield_close_done));
                    }
                }).showDialog(FrameHomeActivity.this);
            }
        });
        eyeShieldImage = (ImageView) eyeShieldView.findViewById(R.id.iv_eye_shield_img);
        // The tired icon shows when more than 900000 ms (15 minutes) have passed since
        // EyeShieldAlarms.lastScheduledTime; when that field is 0, the difference is the current
        // epoch time, so the tired icon is chosen.
        if (System.currentTimeMillis() - EyeShieldAlarms.lastScheduledTime > 1000 * 60 * 15) {
            // 当前大于15分钟
            eyeShieldImage.setImageResource(R.drawable.eye_shield_tired_icon);
        } else {
            eyeShieldImage.setImageResource(R.drawable.eye_shield_happy_icon);
        }

        // Drag and tap handling lives in this activity's onTouch.
        eyeShieldView.setOnTouchListener(this);
        // The view is always attached; the stored preference, defaulting to true, then decides
        // whether it is visible.
        windowManager.addView(eyeShieldView, eyeShieldLayoutParams);
        setEyeShieldVisible(PreferenceUtil.getBoolean(OauthApplicationLike.getOauthApplicationContext(), "KEY_IS_OPEN_EYE_SHIELD", true));
    }

    /**
     * Changes only visibility; the view stays attached to the window manager until onDestroy.
     */
    private void setEyeShieldVisible(boolean visible) {
        if (windowManager != null && eyeShieldView != null) {
            if (visible) {
                eyeShieldView.setVisibility(View.VISIBLE);
            } else {
                eyeShieldView.setVisibility(View.GONE);
            }
        }
    }

    boolean isFirstTouchTap = true;
    /**
     * Time of the last ACTION_DOWN on the floating view, used to hold off dragging for the first
     * 100 ms.
     */
    long lastTouchDownTime = 0;
    /**
     * Distance from the finger to the window's origin at touch down, so a drag keeps the same
     * point of the view under the finger.
     */
    int touchOffsetX = 0;
    int touchOffsetY = 0;

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownRawX = (int) event.getRawX();
                touchDownRawY = (int) event.getRawY();
                touchOffsetX = (int)(event.getRawX() - eyeShieldLayoutParams.x);
                touchOffsetY = (int)(event.getRawY() - eyeShieldLayoutParams.y);
                lastTouchDownTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_MOVE:
                long duration = System.currentTimeMillis() - lastTouchDownTime;
                // Moves within 100 ms of the down do not drag the window.
                if (duration <= 100) {
                    isFirstTouchTap = true;
                } else {
                    isFirstTouchTap = false;
                    // Example: a down at raw (1000, 700) with params at (980, 640) gives offsets
                    // (20, 60); a move to (800, 900) puts the window at (780, 840).
                    eyeShieldLayoutParams.x = (int) event.getRawX() - touchOffsetX;
                    eyeShieldLayoutParams.y = (int) event.getRawY() - touchOffsetY;
                    windowManager.updateViewLayout(eyeShieldView, eyeShieldLayoutParams);
                }

                break;

            case MotionEvent.ACTION_UP:
                touchUpRawX = (int) event.getRawX();
                touchUpRawY = (int) event.getRawY();

                // Straight-line distance, truncated to int. An up 3 and 4 pixels from the down
                // gives 5, which is not a tap; 2 and 3 pixels give sqrt(13), truncated to 3, which
                // is a tap.
                int diff = (int) Math.sqrt(
                        (int) (Math.pow((Math.abs(touchUpRawX - touchDownRawX)), 2) + Math.pow(Math.abs(touchUpRawY - touchDownRawY), 2))
                );

                if (diff < 5) {
                    // Passes whole minutes since lastScheduledTime, or 0 if it was never set;
                    // 150000 ms gives 2. The dialog is shown on the fragment manager of the
                    // activity on top of ActivityStack.
                    EyeProtectTipsDialog.newInstance(
                            EyeShieldAlarms.lastScheduledTime == 0 ? 0 : (int) ((System.currentTimeMillis() - EyeShieldAlarms.lastScheduledTime) / 1000 / 60)

                    ).showDialog(ActivityStack.getInstance().currentActivity().getSupportFragmentManager());
                }
                break;

            default:
                break;
        }

        // Returning false lets the view's own touch handling run as well.
        return false;
    }

    @Override
    public void onSuccess(Request request, Response result) {
        if (result.isSuccess()) {
            switch (request.getType()) {
                case 256:
                    SpokenConfigEntity info = (SpokenConfigEntity) result.getData();
                    switch (info.tag) {
                        case "home_page_diathesis_show":
                            // Updates the quality tab at once and caches the value for the next
                            // start in initComponentValue.
                            tabQuality.setVisibility("1".equals(info.value) ? View.VISIBLE : View.GONE);
                            PreferenceUtil.putString(this, "tab_show_diathesis", info.value);
                            break;
                        case "home_page_ganjiao_simple_show":
                            PreferenceUtil.putBoolean(getApplicationContext(), "skip_gj_simple_value", info.value.equals("1"));
                            break;
                        case "home_page_math_mind_show":
                            // Any value other than "1" is stored as "0".
                            if ("1".equals(info.value)) {
                                PreferenceUtil.putString(context, "home_page_math_mind_show", "1");
                            } else {
                                PreferenceUtil.putString(context, "home_page_math_mind_show", "0");
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Failures are ignored, so the cached values from earlier runs stay in effect.
     */
    @Override
    public void onFailure(Request request, String msg) {
    }

    /**
     * Does nothing when the target is already current. A target not yet added is added to content
     * and the old fragment hidden; an added one is shown while the old one is hidden.
     * commitAllowingStateLoss lets the commit run even after state has been saved, at the cost of
     * losing that transaction on restore.
     */
    private void switchFragment(BaseFragment to) {
        if (currentFragment != to) {
            if (!to.isAdded()) {
                if (currentFragment != null)
                    getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.content, to).commitAllowingStateLoss();
                else
                    getSupportFragmentManager().beginTransaction().add(R.id.content, to).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().hide(currentFragment).show(to).commitAllowingStateLoss();
            }

            // Visibility hints are updated after the transaction is queued, old fragment first,
            // and then the target becomes current.
            if (currentFragment != null)
                currentFragment.setUserVisibleHint(false);
            to.setUserVisibleHint(true);
            currentFragment = to;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        LogUtil.log("yy----onCheckedChanged");
        switch (i) {
            case R.id.tab_en:
                AiStatHelper.trackTabClick("英语");
                if (null == englishFragment)
                    englishFragment = new EnglishFragment();
                switchFragment(englishFragment);
                break;
            case R.id.tab_chinese:
                AiStatHelper.trackTabClick("语文");
                if (null == chineseFragment) {
                    chineseFragment = new ChineseFragment();
                }
                switchFragment(chineseFragment);
                // Runs after the switch, so the change-book dialog appears over the newly shown
                // Chinese tab.
                showChangeBookDialog(SubjectEnum.CHINESE.getSubjectId());

                break;
            case R.id.tab_math:
                AiStatHelper.trackTabClick("数学");
                if (null == mathFragment) {
                    mathFragment = new MathFragment();
                }
                switchFragment(mathFragment);
                showChangeBookDialog(SubjectEnum.MATH.getSubjectId());

                break;
            case R.id.tab_quality:
                if (null == qualityFragment)
                    qualityFragment = new QualityFragment();
                switchFragment(qualityFragment);
                break;
            case R.id.tab_parent:
                if (null == parentFragment)
                    parentFragment = new ParentFragment();
                switchFragment(parentFragment);
                break;
            case R.id.tab_me:
                AiStatHelper.trackTabClick("我的");
                if (null == meFragment)
                    meFragment = MeFragment.newInstance();
                switchFragment(meFragment);
                break;
        }
        // Called for every checked-change, including ones triggered from code.
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share SDK first, then only to the English fragment if it exists.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (null != englishFragment)
            englishFragment.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 提示更换课本
     *
     * @param subjectId
     */
    private void showChangeBookDialog(final int subjectId) {
        // The stored count is how many more times the dialog appears; each call while it is
        // nonzero decrements it and shows the dialog. A stored 2 shows it on the next two Chinese
        // or math tab selections.
        int dissCount = PreferenceUtil.getInt(OwnApplicationLike.getOauthApplicationContext(), "is_default_choose_book", 0);
        if (dissCount != 0) {
            PreferenceUtil.putInt(OwnApplicationLike.getOauthApplicationContext(), "is_default_choose_book", --dissCount);
            NewUserBookInfoEntity newUserBookInfoEntity = OwnApplicationLike.getBook(subjectId);
            // The displayed name is the edition name followed by the grade name of the stored book
            // for this subject.
            String bookName = newUserBookInfoEntity.edition_name + newUserBookInfoEntity.getGradeName();
            final MessageDialog dialog = new MessageDialog(FrameHomeActivity.this);
            dialog.setShowTitle(true);
            dialog.setTitle("提示");
            // Chinese gets its own message; any other subject id gets the math message text.
            if (SubjectEnum.CHINESE.getSubjectId() == subjectId) {
                dialog.setMessage("当前课本是" + bookName + "，如需更换，点击\"更换课本\"立即切换，您也可以稍后在\"我\"->\"语文课本\"中进行设置");
            } else {
                dialog.setMessage("当前课本是" + bookName + "，如需更换，点击\"更换课本\"立即切换，您也可以稍后在\"我\"->\"数学课本\"中进行设置");
            }
            dialog.setPositiveButton("更换课本", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Only Chinese and math open a book chooser; other subject ids just dismiss
                    // the dialog.
                    if (SubjectEnum.CHINESE.getSubjectId() == subjectId) {
                        startActivity(new Intent(FrameHomeActivity.this, ChineseBookChooseActivity.class));
                    } else if (SubjectEnum.MATH.getSubjectId() == subjectId) {
                        startActivity(new Intent(FrameHomeActivity.this, ChooseMathBookActivity.class));
                    }
                }
            });
            dialog.setNegativeButton("暂不更换", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    /**
     * Forced logout clears the login, finishes every activity in ActivityStack, opens the login
     * screen and stops receiving events.
     */
    public void onEventMainThread(ForceLogoutEvent e) {
        OauthApplicationLike.loginOut(this);
        ActivityStack.getInstance().finishAll();
        LoginActivity.start(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 6.0 以上检查并申请存储等权限
     */
    private void requestStoragePermissions(boolean showDialog) {
        //判断当前系统是不是Android6.0
        if (Build.VERSION.SDK_INT >= 23) {
            // Only on API 23 and above, collects the four permissions not yet granted. With
            // showDialog true, as at startup, it first shows the explanation dialog; with false,
            // from that dialog's button, it requests them directly with code 0. Nothing happens
            // when all are granted.
            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECORD_AUDIO};

            List<String> requests = new ArrayList<>();
            for (String permis : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permis) != PackageManager.PERMISSION_GRANTED) {
                    requests.add(permis);
                }
            }
            if (requests.size() > 0) {
                if (showDialog) {
                    showPermissionDeniedDialog();
                } else {
                    // Copies the missing permissions into an array and stamps the time just before
                    // the request, for the check in onRequestPermissionsResult.
                    String[] request = new String[requests.size()];
                    for (int i = 0; i < requests.size(); i++) {
                        request[i] = requests.get(i);
                    }
                    lastPermissionRequestTime = System.currentTimeMillis();
                    ActivityCompat.requestPermissions(this, request, 0);
                }
            }
        }

    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An answer within 300 ms of the request gets a centred toast and no new dialog. A later
        // answer with code 0 reopens the dialog at the first denial, so dialog and request repeat
        // until every permission is granted. An empty result array does nothing.
        if (System.currentTimeMillis() - lastPermissionRequestTime < 300) {
            if (Build.VERSION.SDK_INT >= 23) {
                Toast mToast = Toast.makeText(this, R.string.permision_toast, Toast.LENGTH_LONG);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
            return;
        }
        if (requestCode == 0) {
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDeniedDialog();
                    return;
                }
            }
        }
    }

    /**
     * Not cancelable, so it closes only through its button, which sends the permission request and
     * then dismisses it.
     */
    private void showPermissionDeniedDialog() {
        permissionDialog = new MessageDialog(activity);
        permissionDialog.setCancelable(false);
        permissionDialog.setMessageRes(R.string.permision_tip);
        permissionDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermissions(false);
                permissionDialog.dismiss();
            }
        });
        permissionDialog.show();
    }

    /**
     * Only LOGIN_OUT is handled; it finishes the home screen.
     */
    public void onEventMainThread(LoginStateEvent event) {
        switch (event.type) {
            case LOGIN_OUT:
                finish();
                break;
        }
    }

    /**
     * On BUSINESS_CHANGE, and only when isHYW is true, RequestManager.syncBusiness runs on a new
     * plain thread rather than on the main thread that calls this handler.
     */
    public void onEventMainThread(ChangeEvent changeEvent) {
        switch (changeEvent.type) {
            case BUSINESS_CHANGE:
                if (OwnApplicationLike.isHYW())
                    new Thread(new SyncBusinessRunnable()).start();
                break;
        }

    }

    /**
     * Opening while lastScheduledTime is 0 starts the alarms first. The visibility and stored
     * preference then follow isOpen, so initEyeShieldWindow restores the same state next time.
     */
    public void onEventMainThread(EyeShieldEvent event) {
        if (event != null) {
            if (event.isOpen && EyeShieldAlarms.lastScheduledTime == 0) {
                EyeShieldAlarms.notifyHappyAndStartService(OauthApplicationLike.getOauthApplicationContext(), this);
            }
            setEyeShieldVisible(event.isOpen);
            PreferenceUtil.putBoolean(OauthApplicationLike.getOauthApplicationContext(), "KEY_IS_OPEN_EYE_SHIELD", event.isOpen);
        }
    }

    public void onEventMainThread(EyeShieldIconEvent event) {
        // The image check covers events that arrive before initEyeShieldWindow has set
        // eyeShieldImage.
        if (event != null && eyeShieldImage != null) {
            eyeShieldImage.setImageResource(event.imageRes);
        }
    }

    /**
     * 同步业务数据
     */
    class SyncBusinessRunnable implements Runnable {

        @Override
        public void run() {
            // Runs on the thread started by the ChangeEvent handler.
            RequestManager.syncBusiness();
        }
    }
}

/*
 * Settings screen that shows the app version, the cache size, a Wi-Fi tip switch and an eye-shield
 * toggle, and offers version check, cache clearing, sharing, store rating, about page and logout.
 * onCreate injects the views, registers on the EventBus, then calls initComponentValue before
 * initComponentEvent. Network results for version checks (type 24) and share content (type 27)
 * both come back through onSuccess and onFailure. Logout is a round trip: the dialog posts a
 * LoginStateEvent, and this activity's own onEventMainThread receives it and decides whether to
 * log out. The cache size lives in a static field shared with later instances, and both background
 * threads post their UI updates through mHandler.
 */
package com.pelbelor.xxxx.aphone.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.qiyukf.unicorn.api.Unicorn;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.cache.DataCache;
import com.pelbelor.xxxx.aphone.cache.MemoryCache;
import com.pelbelor.xxxx.aphone.config.AppConfig;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;
import com.pelbelor.xxxx.aphone.db.AudioDao;
import com.pelbelor.xxxx.aphone.db.BookDao;
import com.pelbelor.xxxx.aphone.db.CatalogDao;
import com.pelbelor.xxxx.aphone.db.DownloadDao;
import com.pelbelor.xxxx.aphone.db.PageDao;
import com.pelbelor.xxxx.aphone.db.VideoDao;
import com.pelbelor.xxxx.aphone.event.EyeShieldEvent;
import com.pelbelor.xxxx.aphone.event.LoginStateEvent;
import com.pelbelor.xxxx.aphone.dialog.CommentDialogFactory;
import com.pelbelor.xxxx.aphone.english.activity.discover.WebViewActivity;
import com.pelbelor.xxxx.aphone.entity.ApkVersionInfoEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.personal.activity.login.LoginActivity;
import com.pelbelor.xxxx.aphone.ui.MessageDialog;
import com.pelbelor.xxxx.aphone.ui.SwitchView;
import com.pelbelor.xxxx.aphone.util.RJReaderHelper;
import com.pelbelor.xxxx.aphone.util.ShareCallback;
import com.pelbelor.xxxx.aphone.util.ShareUtil;
import com.pelbelor.xxxx.aphone.util.PreferenceUtil;
import com.pelbelor.xxxx.aphone.util.ChannelUtil;
import com.pelbelor.xxxx.aphone.util.UrlBuilder;
import com.pelbelor.xxxx.aphone.util.setting.SettingHelper;
import com.pelbelor.xxxx.aphone.util.FileUtils;
import com.pelbelor.xxxx.aphone.util.EventTracker;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import zhl.common.base.ActivityMarker;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;

/**
 * 设置页面
 */
public class MeSettingActivity extends BaseActivity implements RequestCallback {
    /**
     * Cache size in whole megabytes, static so it outlives this activity; 0 means "not measured
     * yet", so refreshCacheSize recomputes it only while it is 0, and clearCache resets it to 0.
     */
    private static int cacheSize;

    /**
     * 返回
     */
    @ViewInject(R.id.tv_back)
    private View backView;
    /**
     * 设置-版本
     */
    @ViewInject(R.id.rl_setting_version)
    private RelativeLayout versionLayout;
    /**
     * 版本标签
     */
    @ViewInject(R.id.tv_version)
    private TextView versionLabel;
    /**
     * 版本值
     */
    @ViewInject(R.id.tv_version_value)
    private TextView versionValue;
    /**
     * 版本-新版本标志
     */
    @ViewInject(R.id.iv_new)
    private ImageView newVersionBadge;
    /**
     * 关于我们
     */
    @ViewInject(R.id.rl_about)
    private RelativeLayout aboutLayout;
    /**
     * 去应用市场评分
     */
    @ViewInject(R.id.rl_mark)
    private RelativeLayout markLayout;
    /**
     * 分享
     */
    @ViewInject(R.id.rl_share)
    private RelativeLayout shareLayout;
    /**
     * 清除缓存
     */
    @ViewInject(R.id.rl_clear_cache)
    private RelativeLayout clearCacheLayout;
    /**
     * 缓存大小
     */
    @ViewInject(R.id.tv_cache_size)
    private TextView cacheSizeText;
    /**
     * 退出
     */
    @ViewInject(R.id.tv_exit)
    private TextView exitText;
    /**
     * wifi switch
     */
    @ViewInject(R.id.view_switch)
    private SwitchView wifiSwitch;
    /**
     * 护眼开关
     */
    @ViewInject(R.id.tb_eye_switch)
    private ToggleButton eyeShieldToggle;
    /**
     * 友盟分享回调监听器
     */
    private UMShareListener shareListener;
    /**
     * 是否手动检查过版本
     */
    private boolean manualVersionCheck;


    public static void start(Context from) {
        Intent i = new Intent(from, MeSettingActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an activity; callers that are not ActivityMarker instances get the flag.
        if (!(from instanceof ActivityMarker)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(i);
    }

    /**
     * Created in initComponentEvent, then used by clearCache, by the LOGIN_OUT handler and by
     * onDestroy, which null-checks it in case creation never ran.
     */
    private RJReaderHelper readerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_setting_activity);
        ViewUtils.inject(this);
        // Registration must happen before any LoginStateEvent is posted, since the logout dialog
        // relies on this activity receiving its own event; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Values come first, so the automatic version request and the cache measurement start
        // before the click listeners and readerHelper exist.
        this.initComponentValue();
        this.initComponentEvent();
    }

    @Override
    public void initComponentEvent() {
        this.backView.setOnClickListener(this);
        this.versionLayout.setOnClickListener(this);
        this.aboutLayout.setOnClickListener(this);
        this.markLayout.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
        this.exitText.setOnClickListener(this);
        this.clearCacheLayout.setOnClickListener(this);
        // Each callback sets the switch state itself and stores the choice through
        // CommentDialogFactory, which initComponentValue reads back next time.
        this.wifiSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                wifiSwitch.setOpened(true);
                toast("已开启wifi提示");
                CommentDialogFactory.setWifiTipEnabled((Context) MeSettingActivity.this.mContext, true);
            }

            @Override
            public void toggleToOff(View view) {
                wifiSwitch.setOpened(false);
                toast("已关闭wifi提示");
                CommentDialogFactory.setWifiTipEnabled((Context) MeSettingActivity.this.mContext, false);
            }
        });
        // Only the result callback does work, recording an APP_SHARE event; this listener is
        // passed to ShareHelper in onSuccess for type 27.
        this.shareListener = new ShareCallback() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                EventTracker.track(EventTracker.EventType.APP_SHARE, 0, 0);
            }

        };
        SettingHelper.init();
        readerHelper = new RJReaderHelper(this);


        // 读取护眼设置
        eyeShieldToggle.setChecked(PreferenceUtil.getBoolean(OauthApplicationLike.getOauthApplicationContext(), "KEY_IS_OPEN_EYE_SHIELD", true));
        // The toggle starts from the stored KEY_IS_OPEN_EYE_SHIELD value (true when unset); this
        // listener only posts an EyeShieldEvent and does not write that preference itself.
        eyeShieldToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventBus.getDefault().post(new EyeShieldEvent(isChecked));
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    /**
     * 本Activity初试化组件数据的方法
     * */
    @Override
    public void initComponentValue() {
        if (CommentDialogFactory.isWifiTipEnabled(this)) {
            // wifi=>true
            wifiSwitch.setOpened(true);
        } else {
            // wifi=>false
            wifiSwitch.setOpened(false);
        }
        // The version name is put into the me_setting_version_value format string.
        this.versionValue.setText(String.format(this.getResources().getString(R.string.me_setting_version_value), ChannelUtil.getVersionName
            (this)));
        // When an update is already recorded, the badge is shown without a request; otherwise a
        // silent check runs and manualVersionCheck stays false, so onSuccess shows no "latest
        // version" toast and onFailure shows no error.
        if (!zhl.common.utils.SharedPrefsUtil.getBoolean(this, "KEY_IS_APK_UPDATE", false)) {
            this.execute(RequestFactory.create(24), this);
            this.manualVersionCheck = false;
            this.newVersionBadge.setVisibility(View.INVISIBLE);
        } else {
            this.newVersionBadge.setVisibility(View.VISIBLE);
        }

        // Shows the stored size at once if nonzero, or starts a background measurement.
        this.refreshCacheSize();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Ids not listed here fall through to default and are only tracked.
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.tv_exit:
                this.showLogoutDialog();
                break;
            case R.id.rl_setting_version:
                // Set before the request so onSuccess and onFailure treat this as a user-started
                // check and report its outcome.
                this.manualVersionCheck = true;
                this.executeLoadingCanStop(RequestFactory.create(24), this);
                break;
            case R.id.rl_clear_cache:
                this.showClearCacheDialog();
                break;
            case R.id.rl_about:
                // The about page URL is built with the English subject id, the same id used for
                // share links.
                WebViewActivity.start(this, UrlBuilder.build(AppConfig.ABOUT_US_URL, SubjectEnum.ENGLISH.getSubjectId()));
                break;
            case R.id.rl_mark:
                this.openMarket();
                break;
            case R.id.rl_share:
                // Requests share content as type 27; onSuccess decides between sharing directly
                // and showing the panel.
                this.executeLoadingCanStop(RequestFactory.create(27, 1), this);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showLogoutDialog() {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle("提示");
        dialog.setMessage("退出登录?");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The positive button does not dismiss the dialog; the posted event is handled in
                // onEventMainThread, and logout finishes the activity only when tryLogout allows
                // it.
                EventBus.getDefault().post(new LoginStateEvent(LoginStateEvent.LoginEventType.LOGIN_OUT, null));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    private void showClearCacheDialog() {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle("提示");
        dialog.setMessage("清理缓存后，所有课本图片、音频、视频数据将会被删除，点读课本时需要重新加载数据。是否立即清理缓存数据？");
        // Clearing starts only after the dialog is dismissed, so the loading dialog from
        // clearCache is what remains on screen.
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                MeSettingActivity.this.clearCache();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    private void clearCache() {
        this.showLoadingDialog("正在清理");
        // The deletion runs on a new thread; the UI is touched only through mHandler at the end.
        new Thread() {
            @Override
            public void run() {
                // Waits 500 ms before deleting anything.
                SystemClock.sleep(500L);
                // Database tables are emptied first, then the in-memory caches, then the files on
                // storage.
                BookDao.getInstance().deleteAll();
                PageDao.getInstance().deleteAll();
                CatalogDao.getInstance().deleteAll();
                AudioDao.getInstance().deleteAll();
                // Only VideoDao.deleteAll is wrapped, because it declares DbException; a failure
                // there is printed and the other steps still run.
                try {
                    VideoDao.getInstance().deleteAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                DownloadDao.getInstance().deleteAll();
                MemoryCache.clear();
                DataCache.clear();
                // These six directories are the same six summed in refreshCacheSize; a directory
                // added to one list must be added to the other or the shown size and the cleared
                // data differ.
                FileUtils.deletePath(ChannelUtil.getSdCardPath() + "/zhlljyy/image/");
                FileUtils.deletePath(ChannelUtil.getSdCardPath() + "/zhlljyy/audio/");
                FileUtils.deletePath(ChannelUtil.getSdCardPath() + "/zhlljyy/videos/Android/data/");
                FileUtils.deletePath(ChannelUtil.getSdCardPath() + "/zhlljyy/dubbing/");
                FileUtils.deletePath(ChannelUtil.getSdCardPath() + "/zhlljyy/srt/");
                FileUtils.deletePath(ChannelUtil.getSdCardPath() + "/zhlljyy/file/");
                // Recreates the app directory layout after the deletions above removed parts of
                // it.
                AppConfig.createAppDirectories();
                // Clears the request layer's cache and the reader's cache, so nothing stale is
                // served from them after the files are gone.
                RequestManager.clearCache();
                readerHelper.clearCache();
                if (mHandler != null && this != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Resetting to 0 rather than measuring again means the next
                            // refreshCacheSize will recompute from disk.
                            cacheSize = 0;
                            cacheSizeText.setText("0兆");
                            MeSettingActivity.this.hideLoadingDialog();
                            MeSettingActivity.this.toast("清理完成");
                        }
                    });
                }
            }
        }.start();
    }

    private void openMarket() {
        String marketUrl = "market://details?id=" + getPackageName();
        try {
            Intent mIntent = new Intent("android.intent.action.VIEW");
            mIntent.setData(Uri.parse(marketUrl));
            startActivity(mIntent);
        } catch (Exception e) {
            this.toast(R.string.me_market_tip);
        }
    }

    private void refreshCacheSize() {
        // Example: image 3,145,728 bytes (3.0) plus audio 1,572,864 bytes (1.5) sums to 4.5 and is
        // truncated to 4; a total under 1 MB truncates to 0, so the measurement repeats on every
        // visit.
        if (cacheSize == 0) {
            // Folder sizes are read off the main thread; the text view is updated only when
            // mHandler exists.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 各缓存目录大小之和，单位为兆
                    cacheSize = (int) (FileUtils.getFolderSize(new File(ChannelUtil.getSdCardPath() + "/zhlljyy/image/")) / 1024.0F / 1024.0F
                                       + FileUtils.getFolderSize(new File(ChannelUtil.getSdCardPath() + "/zhlljyy/audio/")) / 1024.0F / 1024.0F
                                       + FileUtils.getFolderSize(new File(ChannelUtil.getSdCardPath() + "/zhlljyy/videos/Android/data/")) / 1024.0F / 1024.0F
                                       + FileUtils.getFolderSize(new File(ChannelUtil.getSdCardPath() + "/zhlljyy/dubbing/")) / 1024.0F / 1024.0F
                                       + FileUtils.getFolderSize(new File(ChannelUtil.getSdCardPath() + "/zhlljyy/srt/")) / 1024.0F / 1024.0F
                                       + FileUtils.getFolderSize(new File(ChannelUtil.getSdCardPath() + "/zhlljyy/file/")) / 1024.0F / 1024.0F);
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                cacheSizeText.setText(cacheSize + "兆");
                            }
                        });
                    }
                }
            }).start();
        } else {
            // A nonzero size from an earlier measurement or instance is shown without touching the
            // disk.
            this.cacheSizeText.setText(cacheSize + "兆");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (readerHelper != null) {
            readerHelper.release();
        }
        // Unregistering stops the bus from holding and calling into this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // A response that is not successful shows its message for either request type.
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 24:
                    ApkVersionInfoEntity forceVersionInfoEntity = (ApkVersionInfoEntity) response.getData();
                    int version_code = ChannelUtil.getVersionCode(this);
                    // A null payload or a server version_code not above the installed one counts
                    // as up to date; example: installed 120, server 121 shows the badge, stores
                    // KEY_IS_APK_UPDATE and opens ApkUpdateActivity.
                    if (forceVersionInfoEntity != null && version_code < forceVersionInfoEntity.version_code) {
                        this.newVersionBadge.setVisibility(View.VISIBLE);
                        zhl.common.utils.SharedPrefsUtil.putBoolean(this, "KEY_IS_APK_UPDATE", true);
                        ApkUpdateActivity.start(this.mActivity, forceVersionInfoEntity);
                    } else {
                        this.newVersionBadge.setVisibility(View.INVISIBLE);
                        // The "already latest" toast appears only for a check started by tapping
                        // the version row.
                        if (this.manualVersionCheck) {
                            ChannelUtil.showToast(this, "当前已经是最新版本");
                        }
                    }
                    break;
                case 27:
                    List<SocializeShareEntity> list = (List<SocializeShareEntity>) response.getData();
                    // A null or empty list means no share content, reported with a retry toast.
                    if (list != null && list.size() > 0) {
                        for (SocializeShareEntity entity : list) {
                            // Each share link is rewritten in place with the English subject id
                            // before ShareUtil.prepare sees the list.
                            entity.share_url = UrlBuilder.build(entity.share_url, SubjectEnum.ENGLISH.getSubjectId());
                        }
                        ShareUtil.prepare(list);
                        // A single entry is shared directly; two or more open the share panel for
                        // the user to pick.
                        if (list.size() == 1) {
                            ShareHelper.share(list.get(0), this, this.shareListener);
                        } else {
                            ShareHelper.showSharePanel(list, this, this.shareListener);
                        }
                    } else {
                        toast("分享内容获取失败，请重试！");
                    }
                    break;
                default:
                    break;
            }
        } else {
            this.toast(response.getMessage());
        }
        // Runs for every outcome, covering the loading dialog from the tapped version check and
        // the share request.
        this.hideLoadingDialog();
    }

    @Override
    public void onFailure(Request request, String failureMessage) {
        // Hidden before the toast for every request type, including the silent version check.
        this.hideLoadingDialog();
        // Failures of other requests are always shown. Version-check failures are shown only
        // when the user started the check.
        if (this.manualVersionCheck || request.getType() != 24) {
            this.toast(failureMessage);
        }
    }

    /**
     * greenrobot EventBus delivers to this method on the main thread because of its name. The
     * LOGIN_OUT event comes from this activity's own logout dialog. Logout proceeds only when
     * readerHelper.tryLogout() returns true.
     */
    public void onEventMainThread(LoginStateEvent event) {
        // Only LOGIN_OUT is acted on; other login event types are ignored here.
        switch (event.type) {
            case LOGIN_OUT:
                if (readerHelper.tryLogout()) {
                    logout();
                }
                break;
            default:
                break;
        }
    }

    private void logout() {
        // Steps run in this order: hide any loading dialog, end the app session, log out of
        // Unicorn and reset its options, clear the caches, open the login screen, then close this
        // screen.
        hideLoadingDialog();
        OwnApplicationLike.loginOut(this);
        Unicorn.logout();
        Unicorn.updateOptions(null);
        MemoryCache.clear();
        DataCache.clear();
        LoginActivity.start(this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Umeng share API so share flows started through
        // shareListener can report back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Builds the settings screen: it shows the installed version and whether a newer one exists, the
 * size of cached media, and a Wi-Fi tip switch, and routes taps to a version check, cache
 * clearing, the about page, store rating, sharing and a logout dialog. Network work goes through
 * request types 24 and 27, whose replies arrive in onSuccess or onFailure, which branch on the
 * request type. Cache measuring and cache clearing run on background threads and post their UI
 * updates back through handler. Both cover the same six folders under the external storage path. A
 * LoginOutEvent delivered to onEventMainThread clears login and session data and returns to
 * WelcomeActivity.
 */
package com.pelbelor.fep.aphone.activity.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.a.a.d_2;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.pelbelor.fep.aphone.OwnApplicationLike;
import com.pelbelor.fep.aphone.account.AccountCleaner;
import com.pelbelor.fep.aphone.account.SessionManager;
import com.pelbelor.fep.aphone.activity.BaseActivity;
import com.pelbelor.fep.aphone.activity.discover.WebViewActivity;
import com.pelbelor.fep.aphone.activity.home.WelcomeActivity;
import com.pelbelor.fep.aphone.common.ResourceCacheManager;
import com.pelbelor.fep.aphone.common.WebPage;
import com.pelbelor.fep.aphone.db.BookCacheDao;
import com.pelbelor.fep.aphone.db.BookDao;
import com.pelbelor.fep.aphone.db.DownloadDao;
import com.pelbelor.fep.aphone.db.ImageCacheDao;
import com.pelbelor.fep.aphone.db.ReadRecordDao;
import com.pelbelor.fep.aphone.dialog.MeExitDialogfragment;
import com.pelbelor.fep.aphone.dialog.WifiTipSettings;
import com.pelbelor.fep.aphone.entity.ApkVersionInfoEntity;
import com.pelbelor.fep.aphone.event.LoginOutEvent;
import com.pelbelor.fep.aphone.ui.MessageDialog;
import com.pelbelor.fep.aphone.ui.SwitchView;
import com.pelbelor.fep.aphone.util.RJReaderHelper;
import com.pelbelor.fep.aphone.util.SimpleShareListener;
import com.pelbelor.fep.aphone.util.AppUtils;
import com.pelbelor.fep.aphone.util.stat.StatisticsHelper;
import com.pelbelor.fep.aphone.util.FileUtils;
import com.pelbelor.fep.aphone.util.UmengEventHelper;
import com.pelbelor.ljyy.aphone.R;

import java.io.File;
import java.util.List;

import zhl.common.base.BaseContextActivity;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;
import zhl.common.request.Request;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.SharedPrefsUtil;

/**
 * @Description: 设置
 */

public class MeSettingActivity extends BaseActivity implements RequestCallback {

    @ViewInject(R.id.tv_back)
    private View backView;
    @ViewInject(R.id.rl_setting_version)
    private RelativeLayout versionLayout;
    @ViewInject(R.id.tv_version)
    private TextView versionText;
    @ViewInject(R.id.tv_version_value)
    private TextView versionValueText;
    @ViewInject(R.id.iv_new)
    private ImageView newVersionIcon;
    @ViewInject(R.id.rl_about)
    private RelativeLayout aboutLayout;
    @ViewInject(R.id.rl_mark)
    private RelativeLayout markLayout;
    @ViewInject(R.id.rl_share)
    private RelativeLayout shareLayout;
    @ViewInject(R.id.rl_clear_cache)
    private RelativeLayout clearCacheLayout;
    @ViewInject(R.id.tv_cache_size)
    private TextView cacheSizeText;
    @ViewInject(R.id.tv_exit)
    private TextView exitText;
    @ViewInject(R.id.view_switch)
    private SwitchView wifiSwitch;

    /**
     * True only while a version check started by tapping the version row is pending; it decides
     * whether an up-to-date result or a failure is shown to the user.
     */
    private boolean manualUpdateCheck;
    private UMShareListener shareListener;

    /**
     * Static, so the last measured size outlives this activity and is reused by later instances; 0
     * means not yet measured or just cleared.
     */
    private static int cacheSizeMb;

    /**
     * 启动act
     *
     * @param context
     */
    public static void start2(Context context) {
        Intent intent = new Intent(context, MeSettingActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK when starting an activity from a context outside an
        // activity stack, so any context that is not a BaseContextActivity gets the flag.
        if (!(context instanceof BaseContextActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_setting_activity);
        // Must follow setContentView, because the @ViewInject fields are looked up in the layout
        // that was just set.
        ViewUtils.inject(this);
        d_2.a().a(this);

        // Values are filled in before listeners are attached; initComponentEvent also creates
        // readerHelper, which clearing the cache and onDestroy use later.
        initComponentValue();
        initComponentEvent();
    }

    @Override
    public void initComponentEvent() {
        backView.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        markLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        exitText.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        wifiSwitch.setOnStateChangedListener(new SwitchView.SwitchStateListener() {
            @Override
            public void onOpened(View v) {
                // Each callback sets the switch's visual state and saves the choice through
                // WifiTipSettings, which initComponentValue reads the next time the screen opens.
                wifiSwitch.setOpened(true);
                toast("已开启wifi提示");
                WifiTipSettings.setEnabled(context, true);


            }

            @Override
            public void onClosed(View v) {
                wifiSwitch.setOpened(false);
                toast("已关闭wifi提示");
                WifiTipSettings.setEnabled(context, false);

            }
        });
        // Passed to ShareHelper in onSuccess; only a finished share is counted, and onStart does
        // nothing.
        shareListener = new SimpleShareListener() {
            @Override
            public void onStart(com.umeng.socialize.b.c_2 shareMedia) {

            }

            @Override
            public void onResult(com.umeng.socialize.b.c_2 shareMedia) {

                // 分享数据统计
                UmengEventHelper.recordEvent(UmengEventHelper.UmengEvent.APP_SHARE, 0, 0);
            }
        };
        StatisticsHelper.init();
        readerHelper = new RJReaderHelper(this);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void initComponentValue() {
        if (WifiTipSettings.isEnabled(MeSettingActivity.this)) {
            wifiSwitch.setOpened(true);
        } else {
            wifiSwitch.setOpened(false);
        }
        versionValueText.setText(String.format(getResources().getString(R.string.me_setting_version_value), AppUtils.getVersionName(this)));
        // Once a newer version has been seen, the flag stays true; nothing in this class sets it
        // back, so later visits skip the automatic check and show the new-version icon directly.
        boolean isNewVersion = SharedPrefsUtil.getBoolean(this, "KEY_IS_APK_UPDATE", false);
        if (!isNewVersion) {
            // Automatic check: the flag is cleared so that onSuccess shows no "already latest"
            // toast and onFailure shows no error for this request.
            execute(RequestFactory.create(24), this);
            manualUpdateCheck = false;
            newVersionIcon.setVisibility(View.INVISIBLE);
        } else {
            newVersionIcon.setVisibility(View.VISIBLE);
        }
        refreshCacheSize();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_setting_version:
                manualUpdateCheck = true;
                // A user-started check uses the stoppable loading dialog, and the flag makes both
                // the up-to-date toast and any failure visible.
                executeLoadingCanStop(RequestFactory.create(24), this);
                break;
            case R.id.rl_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.rl_about:
                WebViewActivity.start(this, WebPage.ABOUT);
                break;
            case R.id.rl_mark:
                openMarketPage();
                break;
            case R.id.rl_share:
                // Asks the server for share content; onSuccess then shares directly or opens a
                // panel, depending on how many entries come back.
                executeLoadingCanStop(RequestFactory.create(27, 1), this);
                break;
            case R.id.tv_exit:
                MeExitDialogfragment.getInstance().show(this);
                break;
            default:

                break;
        }
    }

    private void showClearCacheDialog() {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle("提示");
        dialog.setMessage("清理缓存后，所有课本图片、音频、视频数据将会被删除，点读课本时需要重新加载数据。是否立即清理缓存数据？");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 清理所有数据缓存
                clearCacheData();
            }
        });

        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Wipes the database tables and cache folders on a worker thread after a half-second pause,
     * then resets the shown size on the UI thread. The loading dialog opened here is hidden only
     * in that posted runnable.
     */
    private void clearCacheData() {
        showLoadingDialog("正在清理");
        new Thread() {
            @Override
            public void run() {
                // 添加一些延时
                SystemClock.sleep(500);
                BookCacheDao.getInstance().deleteAll();
                BookDao.getInstance().deleteAll();
                ImageCacheDao.getInstance().deleteAll();
                ReadRecordDao.getInstance().deleteAll();
                // A DbException from the download table is caught and printed so the folder and
                // memory cleanup that follows still runs.
                try {
                    DownloadDao.getInstance().deleteAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // These are the same six folders that refreshCacheSize measures, so after
                // clearing, a new measurement starts from them.
                FileUtils.deleteFolder(AppUtils.getExternalStoragePath() + "/zhlljyy/image/");
                FileUtils.deleteFolder(AppUtils.getExternalStoragePath() + "/zhlljyy/audio/");
                FileUtils.deleteFolder(AppUtils.getExternalStoragePath() + "/zhlljyy/videos/Android/data/");
                FileUtils.deleteFolder(AppUtils.getExternalStoragePath() + "/zhlljyy/dubbing/");
                FileUtils.deleteFolder(AppUtils.getExternalStoragePath() + "/zhlljyy/srt/");
                FileUtils.deleteFolder(AppUtils.getExternalStoragePath() + "/zhlljyy/file/");
                ResourceCacheManager.clear();
                RequestManager.clearCache();
                readerHelper.deleteReaderData();

                if (null != handler && null != this) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Resetting the static size to 0 makes the next refreshCacheSize
                            // rescan the folders instead of showing a stale value.
                            cacheSizeMb = 0;
                            cacheSizeText.setText("0兆");
                            hideLoadingDialog();
                            toast("清理完成");
                        }
                    });
                }
            }
        }.start();
    }

    private void openMarketPage() {
        String url = "market://details?id=" + getPackageName();
        // If no installed app handles the market: URI, startActivity throws and the user gets a
        // tip toast instead.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            toast(R.string.me_market_tip);
        }
    }

    /**
     * 刷新缓存大小
     */
    private void refreshCacheSize() {
        // A nonzero cached value is shown at once. A zero value, including a real empty cache,
        // triggers a rescan each time.
        if (cacheSizeMb == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each folder size is converted to megabytes as a float, the six are added,
                    // and only the total is truncated to int; for example, folders of 1.6 MB and
                    // 2.7 MB give 4.3 and display as 4兆.
                    cacheSizeMb = (int) ((FileUtils.getFolderSize(new File(AppUtils.getExternalStoragePath() + "/zhlljyy/image/")) / 1024f / 1024f)
                            + (FileUtils.getFolderSize(new File(AppUtils.getExternalStoragePath() + "/zhlljyy/audio/")) / 1024f / 1024f)
                            + (FileUtils.getFolderSize(new File(AppUtils.getExternalStoragePath() + "/zhlljyy/videos/Android/data/")) / 1024f / 1024f)
                            + (FileUtils.getFolderSize(new File(AppUtils.getExternalStoragePath() + "/zhlljyy/dubbing/")) / 1024f / 1024f)
                            + (FileUtils.getFolderSize(new File(AppUtils.getExternalStoragePath() + "/zhlljyy/srt/")) / 1024f / 1024f)
                            + (FileUtils.getFolderSize(new File(AppUtils.getExternalStoragePath() + "/zhlljyy/file/")) / 1024f / 1024f));
                    if (null != handler) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cacheSizeText.setText(cacheSizeMb + "兆");
                            }
                        });
                    }

                }
            }).start();
        } else {
            cacheSizeText.setText(cacheSizeMb + "兆");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // readerHelper is created in initComponentEvent, so it is checked for null before release.
        if (null != readerHelper) {
            readerHelper.release();
        }
        d_2.a().c(this);
    }

    @Override
    public void onSuccess(Request task, Response r) {
        if (r.isSuccess()) {
            switch (task.getType()) {
                case 24:
                    ApkVersionInfoEntity versionInfo = (ApkVersionInfoEntity) r.getData();
                    int currentVersion = AppUtils.getVersionCode(this);
                    // An update is offered only when the server version code is strictly higher;
                    // for example, installed 120 against server 120 shows nothing new, while 121
                    // shows the icon, saves the flag and opens ApkUpdateActivity.
                    if (versionInfo == null || currentVersion >= versionInfo.version_code) {
                        newVersionIcon.setVisibility(View.INVISIBLE);
                        if (manualUpdateCheck) {
                            AppUtils.showToast(this, "当前已经是最新版本");
                        }
                    } else {
                        newVersionIcon.setVisibility(View.VISIBLE);
                        SharedPrefsUtil.putBoolean(this, "KEY_IS_APK_UPDATE", true);
                        ApkUpdateActivity.start(activity, versionInfo);
                    }
                    break;
                case 27:
                    List<SocializeShareEntity> entities = (List<SocializeShareEntity>) r.getData();
                    // A null or empty list counts as a failure; a single entry is shared straight
                    // away, and two or more open a panel to choose from.
                    if (entities != null && entities.size() > 0) {
                        if (entities.size() == 1) {
                            ShareHelper.share(entities.get(0), this, shareListener);
                        } else {
                            ShareHelper.showSharePanel(entities, this, shareListener);
                        }
                    } else {
                        toast("分享内容获取失败，请重试！");
                    }

                    break;
                default:
                    break;
            }
        } else {
            toast(r.getMessage());
        }
        hideLoadingDialog();
    }

    @Override
    public void onFailure(Request task, String errorMsg) {
        // The dialog is hidden before the check below, so it closes whatever kind of request
        // failed.
        hideLoadingDialog();
        // Failures of other requests are always shown. Version-check failures are shown only
        // when the user started the check.
        if (manualUpdateCheck || task.getType() != 24) {
            toast(errorMsg);
        }
    }


    /**
     * Only the LOGIN_OUT type leads to logout; other event types are ignored.
     */
    public void onEventMainThread(LoginOutEvent event) {
        switch (event.type) {
            case LOGIN_OUT:
                logout();
                break;
            default:
                break;
        }
    }


    /**
     * Clears the app's login data, logs out of Unicorn and resets its options, cleans account data
     * and the session, and only then opens WelcomeActivity and finishes this screen.
     */
    private void logout() {
        hideLoadingDialog();

        // 清理应用登录数据
        OwnApplicationLike.loginOut(this);

        // 全局退出在线客服
        Unicorn.logout();
        Unicorn.updateOptions(null);

        // 清理缓存
        AccountCleaner.clean();

        SessionManager.clear();

        WelcomeActivity.start(this);
        finish();
    }

    private RJReaderHelper readerHelper;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to UMShareAPI, so results of screens opened during
        // a share flow can reach it and, through it, shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

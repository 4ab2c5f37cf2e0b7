/*
 * Acts as the application-level delegate. onBaseContextAttached installs MultiDex, runs the
 * startup helper steps and binds Tinker. onCreate then initializes analytics, image loading,
 * request handling, the reader, sharing, customer service and the download queue. Static helpers
 * read the logged-in user from the parent class, convert it to this package's UserEntity, and
 * answer book and edition queries from it. Shared static state includes the main-thread Handler
 * created in onCreate and a foreground flag driven by counting started activities.
 */
package com.pelbelor.xxxx.aphone;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.multidex.MultiDex;
import android.webkit.CookieSyncManager;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.appkit.core.AppKit;
import com.google.gson.Gson;
import com.qiyukf.unicorn.api.Unicorn;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.tinker.lib.tinker.Tinker;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.pelbelor.image.loader.ImageLoader;
import com.pelbelor.xxxx.aphone.broadcast.EyeShieldAlarmReceiver;
import com.pelbelor.xxxx.aphone.broadcast.LoginBroadcasts;
import com.pelbelor.xxxx.aphone.common.activity.BaseActivity;
import com.pelbelor.xxxx.aphone.config.ShareKeys;
import com.pelbelor.xxxx.aphone.core.PushRequestTask;
import com.pelbelor.xxxx.aphone.core.ReaderInitHelper;
import com.pelbelor.xxxx.aphone.entity.NewUserBookInfoEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;
import com.pelbelor.xxxx.aphone.util.AiStatHelper;
import com.pelbelor.xxxx.aphone.util.AppInitializer;
import com.pelbelor.xxxx.aphone.util.ChannelUtil;
import com.pelbelor.xxxx.aphone.util.DownloadQueue;
import com.pelbelor.xxxx.aphone.util.EyeShieldAlarms;
import com.pelbelor.xxxx.aphone.util.FrescoImageLoader;
import com.pelbelor.xxxx.aphone.util.LogUtil;
import com.pelbelor.xxxx.aphone.util.PreferenceUtil;
import com.pelbelor.xxxx.aphone.util.RJReaderHelper;
import com.pelbelor.xxxx.aphone.util.ServiceInfoHelper;
import com.pelbelor.xxxx.aphone.util.ShareInitHelper;
import com.pelbelor.xxxx.aphone.util.startup.AppStartupHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseFragment;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.share.ShareKeyConfig;
import zhl.common.utils.ServerUrls;

/**
 * 自定义共有Application
 */
public class OwnApplicationLike extends OauthApplicationLike {

    /**
     * Set in onCreate from ChannelUtil.getNeedUpdate and null until then.
     */
    public static String NEED_UPDATE = null;
    /**
     * Edition id kept only in memory through getEditionId and setEditionId; it is 0 until set.
     */
    private static int mYEditionId;
    private static Handler mainHandler;

    public OwnApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                              long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * Never returns null: when no user is stored it returns a fresh UserEntity, so callers can
     * read user_id and get 0 for a logged-out state.
     */
    public static UserEntity getUserInfo() {
        UserEntity user = crateUserEntity();
        // Copies exercise_type and book_type from the first English book onto the user; because of
        // the break, any later English book is ignored.
        if (user != null && user.books != null) {
            for (NewUserBookInfoEntity book : user.books) {
                if (book.subject_id == SubjectEnum.ENGLISH.getSubjectId()) {
                    user.exercise_type = book.exercise_type;
                    user.book_type = book.book_type;
                    break;
                }
            }
        }
        // Makes sure class_info is non-null so callers need not check it.
        if (user != null && user.class_info == null)
            user.class_info = new UserEntity.ClassInfo();

        return user == null ? new UserEntity() : user;
    }

    /**
     * The stored entity may be the com.pelbelor.fep.aphone type. It is converted through a Gson JSON
     * round trip, so only fields whose JSON names match carry over. Any other non-null object is
     * cast and throws ClassCastException if it is not this package's UserEntity. Returns null when
     * nothing is stored.
     */
    private static UserEntity crateUserEntity() {
        UserEntity user = null;
        Object obj = OauthApplicationLike.getUserEntity();
        if (obj != null) {
            if (obj instanceof com.pelbelor.fep.aphone.entity.UserEntity) {
                com.pelbelor.fep.aphone.entity.UserEntity userTemp = (com.pelbelor.fep.aphone.entity.UserEntity) obj;
                Gson gson = new Gson();
                user = gson.fromJson(gson.toJson(userTemp), UserEntity.class);
            } else {
                user = (UserEntity) obj;
            }
        }
        return user;
    }

    /**
     * Returns the first book with a matching subject_id, or a new empty entity when there is no
     * user, no book list or no match, so the result is never null.
     */
    public static NewUserBookInfoEntity getBook(int subjectId) {
        UserEntity userEntity = crateUserEntity();
        NewUserBookInfoEntity b = new NewUserBookInfoEntity();
        if (userEntity != null && userEntity.books != null && !userEntity.books.isEmpty()) {
            for (NewUserBookInfoEntity book : userEntity.books)
                if (subjectId == book.subject_id)
                    return book;
        }
        return b;
    }

    /**
     * True only when the running package name equals one of two fixed package names.
     */
    public static boolean isHYW() {
        return com.umeng.socialize.utils.ContextUtil.getPackageName().equals("com.pelbelor.hyw.aphone")
                || com.umeng.socialize.utils.ContextUtil.getPackageName().equals("com.pelbelor.yhxx.aphone");
    }

    /**
     * 是否是人教版用户
     */
    public static boolean isRenJiao() {
        // For those two packages the answer comes from the English book's if_rj flag, and
        // getBook's empty fallback makes it false when no English book exists. Otherwise the
        // answer depends on whether UserDataHolder.categoryIds contains 13.
        if (isHYW()) {
            return getBook(SubjectEnum.ENGLISH.getSubjectId()).if_rj == 1;
        }
        return com.pelbelor.xxxx.aphone.util.data.UserDataHolder.categoryIds.contains(13);
    }

    public static int getEditionId() {
        return mYEditionId;
    }

    public static void setEditionId(int presetEditionId) {
        mYEditionId = presetEditionId;
    }

    /**
     * Posts to the main-thread handler, and silently does nothing before onCreate has created it.
     */
    public static void runOnUIThread(Runnable r) {
        if (mainHandler != null) {
            mainHandler.post(r);
        }
    }

    /**
     * The delay is in milliseconds, as Handler.postDelayed takes it, and the runnable is dropped
     * the same way when the handler is missing.
     */
    public static void runOnUIThreadDelayed(Runnable r, int delay) {
        if (mainHandler != null) {
            mainHandler.postDelayed(r, delay);
        }
    }

    public static void loginOut(Context context) {
        // The current user id is read and broadcast before the parent's loginOut runs.
        LoginBroadcasts.sendLogout(getUserId() + "");
        OauthApplicationLike.loginOut(context);
    }

    public static void loginUser(UserEntity user) {
        boolean diffrentUser = getUserInfo() == null || getUserInfo().user_id != user.user_id;
        // Stores the user through the parent first, so AiStatHelper.refreshUser runs after the new
        // user is in place.
        OauthApplicationLike.loginUser(user);
        AiStatHelper.refreshUser();
    }

    /**
     * Reads the hidden OP_POST_NOTIFICATION constant and calls checkOpNoThrow by reflection. A
     * result of 0 equals AppOpsManager.MODE_ALLOWED, so true means notifications are allowed for
     * this app's uid and package. Any reflection failure is printed and yields false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled() {
        AppOpsManager mAppOps = (AppOpsManager) (getOauthApplicationContext().getSystemService(Context.APP_OPS_SERVICE));
        ApplicationInfo appInfo = getOauthApplicationContext().getApplicationInfo();
        String pkg = getOauthApplicationContext().getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == 0);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initSensors(getApplication());
        // Registers the activity counter that flips isRunInBackground; it only counts activities
        // started after this point.
        initBackgroundCallBack();
        NEED_UPDATE = ChannelUtil.getNeedUpdate(getApplication());
        compatibleBBKS2();
        initManService();

        ImageLoader.init(getApplication());

        RJReaderHelper.initSdk(getApplication());
        RequestManager.init(getApplication());
        RequestManager.register(PushRequestTask.class);

        ReaderInitHelper.init(getApplication());
        BaseActivity.setLoadingLayout(R.layout.loading_request_default);
        BaseFragment.setLoadingLayout(R.layout.loading_request_default);

        AppInitializer.init();
        // Created here on the main thread, so its posts run on the main looper; any runOnUIThread
        // call made before this line was dropped.
        mainHandler = new Handler();

        //分享初始化部分
        Config.DEBUG = false;
        UMShareAPI.get(getApplication());
        ShareKeyConfig.setQQ(ShareKeys.qqAppId, ShareKeys.qqAppKey);
        ShareKeyConfig.setWeChat(ShareKeys.wechatAppId, ShareKeys.wechatAppSecret);
        // Share settings: Sina auth type 1, authorization is required when fetching user info, and
        // the share edit screen is shown.
        UMShareConfig config = new UMShareConfig();
        config.setSinaAuthType(1);
        config.isNeedAuthOnGetUserInfo(true);
        config.isOpenShareEditActivity(true);
        UMShareAPI.get(getApplication()).setShareConfig(config);

        ShareInitHelper.init(getApplication());

        // Only a logged-in user (nonzero user_id) sends request 203. Above KitKat the real AppOps
        // result is sent as 1 or 0; on older levels 1 is always sent.
        if (getUserInfo().user_id != 0) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                RequestManager.execute(RequestFactory.create(203, isNotificationEnabled() ? 1 : 0));
            } else {
                RequestManager.execute(RequestFactory.create(203, 1));
            }
        }

        //七鱼的初始化
        Unicorn.init(getApplication(), "YOUR_QIYU_APP_KEY", ServiceInfoHelper.buildOptions(getUserInfo()), new FrescoImageLoader(getOauthApplicationContext()));

        DownloadQueue.init(getOauthApplicationContext());

        AppKit.get(getApplication()).start();
    }

    /**
     * A single try block wraps every step, so a failing call skips the rest of this method, but
     * the error is printed and onCreate carries on.
     */
    private void initSensors(Context applicationContext) {
        try {
            SensorsDataAPI.sharedInstance(applicationContext, new SAConfigOptions(ServerUrls.getSensorsServerUrl()));
            AiStatHelper.init();
            //开启自动采集
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            // Automatic tracking covers app start, app end, screen views and clicks.
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
            UserEntity user = getUserInfo();
            // A stored user is logged into analytics at startup. Since getUserInfo never returns
            // null, only a user_id of 0 skips this.
            if (user != null && user.user_id != 0) {
                AiStatHelper.login(String.valueOf(user.user_id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the label resource from this package's ApplicationInfo, and returns null only when
     * the package lookup throws NameNotFoundException.
     */
    public static String getAppName(Context context) {
        String applicationName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0).applicationInfo;
            int app_nameId = applicationInfo.labelRes;
            applicationName = context.getResources().getString(app_nameId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationName;
    }

    public static boolean isDebugMode(Context context) {
        boolean isDebugMode = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Masks the application flags with FLAG_DEBUGGABLE; any nonzero result means
            // debuggable, and any exception leaves the result false.
            int appFlag = info.flags & info.FLAG_DEBUGGABLE;
            if (appFlag != 0) {
                isDebugMode = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDebugMode;
    }


    /**
     * Creates the CookieSyncManager only on one manufacturer and model, and only when the build
     * incremental does not start with V1.6.0; errors are printed and ignored.
     */
    private void compatibleBBKS2() {
        try {
            if ("EEBBK".equals(Build.MANUFACTURER) && "S2".equals(Build.MODEL)) {
                if (!Build.VERSION.INCREMENTAL.startsWith("V1.6.0")) {
                    CookieSyncManager.createInstance(getOauthApplicationContext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initManService() {
        MANService manService = MANServiceProvider.getService();
        // Starts the MAN analytics service with both the Application and the app context.
        manService.getMANAnalytics().init(getApplication(), getOauthApplicationContext());
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex must be installed before any class from a secondary dex file is loaded, so it
        // comes right after the parent call and before the startup helper and Tinker.
        MultiDex.install(base);

        // The startup helper gets this delegate before prepare runs, and install runs only after
        // the helper is enabled.
        AppStartupHelper.setApplicationLike(this);
        AppStartupHelper.prepare();
        AppStartupHelper.setEnabled(true);
        AppStartupHelper.install(this);

        Tinker.with(getApplication());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // Forwards the callback to whatever getInstance returns.
        getInstance().registerActivityLifecycleCallbacks(callback);
    }

    public static String getStr(int id) {
        return getInstance().getResources().getString(id);
    }

    public static Drawable getAppDrawable(int id) {
        return getInstance().getResources().getDrawable(id);
    }


    /**
     * Defaults to 60 and changes only through setWaitTime.
     */
    private static int waitTime = 60;

    public static int getWaitTime() {
        return waitTime;
    }

    public static void setWaitTime(int waitTime) {
        OwnApplicationLike.waitTime = waitTime;
    }

    /**
     * Starts true, so the first activity start counts as a return to the foreground and runs
     * back2App.
     */
    private static boolean isRunInBackground = true;

    public static boolean isRunInBackground() {
        return isRunInBackground;
    }

    /**
     * Counts activities started but not yet stopped, and reaching 0 marks the app as in the
     * background. Example: A starts (count 1, back2App runs), B starts (2), A stops (1), B stops
     * (0, leaveApp runs).
     */
    private int appCount = 0;

    private void initBackgroundCallBack() {

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                appCount++;
                if (isRunInBackground) {
                    // 是否从后台切换到前台
                    back2App(activity);
                }


            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                appCount--;
                // A configuration change that stops and restarts an activity also passes through
                // 0, so it triggers leaveApp and then back2App.
                if (appCount == 0) {
                    // 是否从前台切换到后台
                    leaveApp(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void back2App(Activity activity) {
        isRunInBackground = false;

        // The eye shield preference defaults to true. When it is off the EyeShieldAlarmReceiver
        // alarm is cancelled; otherwise EyeShieldAlarms handles the return to the foreground.
        boolean isOpen = PreferenceUtil.getBoolean(getOauthApplicationContext(), "KEY_IS_OPEN_EYE_SHIELD", true);
        if (!isOpen) {
            EyeShieldAlarms.cancelAlarm(getOauthApplicationContext(), EyeShieldAlarmReceiver.class);
        } else {
            EyeShieldAlarms.checkReturnToForeground(getOauthApplicationContext(), activity);
        }
    }

    private void leaveApp(Activity activity) {
        isRunInBackground = true;
        LogUtil.log("精灵-进入后台");
        // Stores SystemClock.elapsedRealtime under KEY_APP_IN_BG. This clock counts from boot and
        // is not affected by wall-clock changes.
        PreferenceUtil.putLong(getOauthApplicationContext(), "KEY_APP_IN_BG", SystemClock.elapsedRealtime());
    }
}

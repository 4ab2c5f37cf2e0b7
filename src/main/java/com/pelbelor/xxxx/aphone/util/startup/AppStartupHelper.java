/*
 * Installs Tinker once for the application delegate, and the calls must come in order.
 * setApplicationLike stores the delegate, prepare builds the load reporter, patch reporter and
 * patch listener from its Application, and install passes these to TinkerInstaller. setEnabled
 * also needs the stored delegate.
 */
package com.pelbelor.xxxx.aphone.util.startup;

import android.content.Context;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

/**
 * Installs Tinker (hot patches) for the application delegate, once.
 */
public class AppStartupHelper {

    private static ApplicationLike applicationLike;
    private static DefaultLoadReporter loadReporter;
    private static DefaultPatchReporter patchReporter;
    private static DefaultPatchListener patchListener;
    private static boolean installed;

    public static void setApplicationLike(ApplicationLike like) {
        applicationLike = like;
    }

    /**
     * Creates the reporters and the patch listener for the delegate set before.
     */
    public static void prepare() {
        // Throws if setApplicationLike has not run, because the delegate is still null.
        Context context = applicationLike.getApplication();
        loadReporter = new DefaultLoadReporter(context);
        patchReporter = new DefaultPatchReporter(context);
        patchListener = new DefaultPatchListener(context);
    }

    /**
     * Whether a failed patch is tried again at the next start.
     */
    public static void setEnabled(boolean retryEnabled) {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(retryEnabled);
    }

    public static void install(ApplicationLike like) {
        // Later calls return at once, even with a different delegate. The flag is set only after
        // TinkerInstaller.install returns, so an install that throws can be tried again.
        if (installed) {
            return;
        }
        // If prepare has not run, the reporters and listener passed here are still null.
        TinkerInstaller.install(like, loadReporter, patchReporter, patchListener, DefaultTinkerResultService.class, new UpgradePatch());
        installed = true;
    }
}

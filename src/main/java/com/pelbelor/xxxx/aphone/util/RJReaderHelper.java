/*
 * Opens textbooks in the PR SDK on behalf of an ActivityMarker screen. login marks the SDK as
 * logged in, shows a loading dialog and sends request 469. onSuccess takes the first book choice.
 * When the feature flag is on and the state is logged in, it stores the reader user id, syncs
 * orders, fetches the book and opens it at the saved page; otherwise it shows a purchase or
 * first-use dialog. Along the opening path the loading dialog stays up until the book opens or a
 * request there fails. The constructor registers on EventBus, so release must be called to
 * unregister.
 */
package com.pelbelor.xxxx.aphone.util;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import com.velvalix.frame.diandu.PRSDKManager;
import com.velvalix.frame.diandu.PRViewManager;
import com.velvalix.frame.diandu.bean.BookList;
import com.velvalix.frame.diandu.bean.CloseInfo;
import com.velvalix.frame.diandu.bean.DeviceInfo;
import com.velvalix.frame.diandu.bean.PlayTrackInfo;
import com.velvalix.frame.diandu.callback.ReqCallBack;
import com.velvalix.frame.diandu.event.SdkEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.xxxx.aphone.OwnApplicationLike;
import com.pelbelor.xxxx.aphone.config.AppConfig;
import com.pelbelor.xxxx.aphone.config.FeatureFlags;
import com.pelbelor.xxxx.aphone.event.LoginStateEvent;
import com.pelbelor.xxxx.aphone.english.activity.discover.CommonWebViewActivity;
import com.pelbelor.xxxx.aphone.english.activity.discover.WebViewActivity;
import com.pelbelor.xxxx.aphone.english.entity.RJbookChoiceEntity;
import com.pelbelor.xxxx.aphone.entity.DeviceIdEntity;
import com.pelbelor.xxxx.aphone.entity.SubjectEnum;
import com.pelbelor.xxxx.aphone.ui.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.ActivityMarker;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;
import zhl.common.utils.ServerUrls;

public class RJReaderHelper implements RequestCallback {

    private static final String TAG = "RJReaderHelper";
    private static final int DEVICE_LIMIT_CODE = 93;
    private static final int DEVICE_LIMIT_CODE_2 = 90;
    private ActivityMarker baseView;
    private final int loginState = 1;
    private final int logoutState = 2;
    /**
     * Stays -1 until login sets loginState or tryLogout sets logoutState. onSuccess opens a book,
     * and toasts a failed response, only in loginState.
     */
    private int authState = -1;
    private MessageDialog dialog;
    /**
     * Set by the first tryLogout call; later calls see it and skip the logout work.
     */
    private boolean loggingOut = false;

    public RJReaderHelper(ActivityMarker cm) {
        baseView = cm;
        EventBus.getDefault().register(this);
    }

    public static void initSdk(Application app) {
        PRSDKManager.getInstance().init(app, "YOUR_PR_SDK_APP_KEY");
    }

    private void syncOrderThenOpen(String sUid, String bookId) {
        PRSDKManager.getInstance().syncOrder(sUid, new ReqCallBack() {
            @Override
            public void onReqSuccess(Object o) {
                //同步成功后，打开书
                openBookById(sUid, bookId);
                // The book is opened before the device list is read. A non-null payload is cast to
                // a JSON string and parsed into DeviceIdEntity for pruning.
                if (o != null) {
                    DeviceIdEntity de = JsonHp.getGson().fromJson((String) o, DeviceIdEntity.class);
                    removeExtraDevices(de);
                }
            }

            @Override
            public void onReqFailed(int code, String msg) {
                // This path never reaches openBookAtSavedPage, so the loading dialog is hidden
                // here. Codes 93 and 90 get their own message; any other code gets the
                // showMaintenanceDialog message.
                baseView.hideLoadingDialog();
                if (code == DEVICE_LIMIT_CODE || code == DEVICE_LIMIT_CODE_2) {
                    showMessageDialog("\u8d85\u8fc7\u7ed1\u5b9a\u7684\u8bbe\u5907\u6570\u91cf\u4e0a\u96506\u53f0\u7684\u9650\u5236,\u8bf7\u8054\u7cfb\u5728\u7ebf\u5ba2\u670d");
                    return;
                }

                showMaintenanceDialog();
            }
        });
    }

    public void openBook(final int index, BookList.TextbooksBean textbooksBean) {
        // The page is saved before opening, so a later openBookAtSavedPage resumes here even if no
        // CloseInfo event arrives.
        savePageIndex(index);
        // The flag passed is true for books the SDK does not report as bought.
        PRViewManager.openBook(baseView, textbooksBean, !hasPurchased(textbooksBean.book_id), index);
    }

    public boolean hasPurchased(String bookId) {
        return PRSDKManager.getInstance().hasBuy(bookId);
    }


    private void openBookAtSavedPage(BookList.TextbooksBean textbooksBean) {
        baseView.hideLoadingDialog();
        //打开到上一次保存的页
        int pageIndex = PreferenceUtil.getInt(baseView, "PAGE_INDEX", 0);
        PRViewManager.openBook(baseView, textbooksBean, !hasPurchased(textbooksBean.book_id), pageIndex);
    }

    private void savePageIndex(int pageIndex) {
        PreferenceUtil.putInt(baseView, "PAGE_INDEX", pageIndex);
    }

    public void openBookById(String sUid, final String bookId) {
        PRSDKManager.getInstance().getBookItemById(sUid, bookId, new ReqCallBack() {
            @Override
            public void onReqSuccess(Object o) {
                // The success payload is cast straight to TextbooksBean. The loading dialog is
                // hidden inside openBookAtSavedPage.
                BookList.TextbooksBean textbooksBean = (BookList.TextbooksBean) o;
                //打开书
                openBookAtSavedPage(textbooksBean);
            }

            @Override
            public void onReqFailed(int i, String bookId) {
                baseView.hideLoadingDialog();
                showMaintenanceDialog();
            }
        });
    }

    public void login() {
        // Set before the request so onSuccess can tell that the result belongs to a login.
        authState = loginState;
        baseView.showLoadingDialog("\u52a0\u8f7d\u8bfe\u672c\u4fe1\u606f");
        //设置已经登陆
        PRSDKManager.getInstance().setLogin(true);
        // Type 469 is the request onSuccess's switch handles. This object receives both onSuccess
        // and onFailure.
        RequestManager.execute(RequestFactory.create(469, SubjectEnum.ENGLISH.getSubjectId()), this);
    }

    private void handleBookChoice(RJbookChoiceEntity.RJbook rjbook) {
        // A choice with a reader user id goes on to sync and open. A null choice or an empty
        // rj_uid ends at the purchase dialog instead.
        if (rjbook != null) {
            if (!TextUtils.isEmpty(rjbook.rj_uid)) {
                saveRjUserId(rjbook.rj_uid);
                syncOrderThenOpen(rjbook.rj_uid, rjbook.book_id);
            } else {
                showPurchaseDialog(rjbook);
            }
        } else {
            showPurchaseDialog((RJbookChoiceEntity.RJbook) null);
        }
    }

    private void saveRjUserId(String rj_uid) {
        // The key is scoped by the app user id, so one app account never reads another's stored
        // id. For user id 42 the key is "42_KEY_RJ_USER_ID".
        PreferenceUtil.putString(baseView, OwnApplicationLike.getUserId() + "_KEY_RJ_USER_ID", rj_uid);
    }

    private String loadRjUserId() {
        String id = PreferenceUtil.getString(baseView, OwnApplicationLike.getUserId() + "_KEY_RJ_USER_ID", "");
        return id;
    }

    private List<DeviceInfo> getDevices2() {
        return PRSDKManager.getInstance().getDevices();
    }

    private void removeExtraDevices(DeviceIdEntity entity) {
        if (entity != null) {
            List<DeviceIdEntity.DevlistBean> devList = null;
            // devlist wins when both lists are present, and devices is the fallback.
            if (entity.devlist != null) {
                devList = entity.devlist;
            } else if (entity.devices != null) {
                devList = entity.devices;
            }
            if (devList != null && !devList.isEmpty()) {
                List<String> deviceIdl = new ArrayList<>();
                for (DeviceIdEntity.DevlistBean deviceInfo : devList) {
                    deviceIdl.add(deviceInfo.dev_id);
                }
                // Removal only happens with more than three ids, and then the whole list is
                // passed. For example, 4 devices send all 4 ids, while 3 devices send nothing. The
                // results are ignored.
                if (deviceIdl.size() > 3) {
                    removeDevices2(loadRjUserId(), deviceIdl);
                }
            }
        }
    }

    private void removeDevices2(String rj_uid, List<String> deviceId) {
        PRSDKManager.getInstance().removeDevices(rj_uid, deviceId, new ReqCallBack() {
            @Override
            public void onReqSuccess(Object o) {
            }

            @Override
            public void onReqFailed(int i, String s) {
            }
        });
    }

    private void showPurchaseDialog(RJbookChoiceEntity.RJbook rjbook) {
        final MessageDialog messageDialog = new MessageDialog(baseView);
        messageDialog.setPositiveButton("\u5f00\u901a\u4f1a\u5458", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openMembershipPage();
                messageDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        messageDialog.setNegativeButton("\u514d\u8d39\u4f53\u9a8c", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (rjbook == null || TextUtils.isEmpty(rjbook.book_id)) {
                    baseView.toast("\u6ca1\u6709\u9884\u89c8\u6570\u636e");
                } else {
                    // Uses the app user id, not the stored reader id, as the SDK user id.
                    openBookById(OwnApplicationLike.getUserId() + "", rjbook.book_id);
                }
                messageDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        messageDialog.setMessage("\u60a8\u5c1a\u672a\u8ba2\u8d2d\u8be5\u4ea7\u54c1\uff0c\u8bf7\u5c1d\u8bd5\u514d\u8d39\u4f53\u9a8c\uff0c\u6216\u8005\u524d\u5f80\u4ea7\u54c1\u8be6\u60c5\u9875\u9762\u8d2d\u4e70\u3002");
        messageDialog.show();
    }

    /**
     * 释放资源
     */
    public void release() {
        // Must be called when the owner is done, since EventBus keeps a reference to each
        // registered subscriber and, through it, to the ActivityMarker.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBookUnitAndTitle(CloseInfo closeInfo) {
        // Saves the page index carried by each CloseInfo event, so the next openBookAtSavedPage
        // resumes there.
        savePageIndex(closeInfo.pageIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTrackInfo(PlayTrackInfo playTrackInfo) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSdkEvent(SdkEvent sdkEvent) {
        // Only eventType 2 is handled: it finishes the activity carried by the event, then opens
        // the membership page.
        if (sdkEvent.eventType == 2) {
            sdkEvent.activity.finish();
            openMembershipPage();
        }
    }

    public void openMembershipPage() {
        // The page address comes from the configured member page URL and the English subject id.
        CommonWebViewActivity.start(baseView, UrlBuilder.build(AppConfig.MEMBER_PAGE_URL, SubjectEnum.ENGLISH.getSubjectId()), true);
    }

    private void showMaintenanceDialog() {
        showMessageDialog("\u8bfe\u6587\u70b9\u8bfb\u529f\u80fd\u6b63\u5728\u7ef4\u62a4\u4e2d\uff0c\u8bf7\u60a830\u5206\u949f\u540e\u8fdb\u884c\u91cd\u8bd5\uff0c\u7ed9\u60a8\u5e26\u6765\u7684\u4e0d\u4fbf\u656c\u8bf7\u89c1\u8c05\uff01");
    }

    private void showMessageDialog(String msg) {
        MessageDialog pmd = new MessageDialog(baseView);
        pmd.setMessage(msg);
        pmd.setCancelable(true);
        pmd.setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                pmd.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        pmd.show();
    }

    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 469:
                    RJbookChoiceEntity results = (RJbookChoiceEntity) response.getData();
                    if (results != null) {
                        List<RJbookChoiceEntity.RJbook> list = results.rj_book_choice;
                        if (list != null && list.size() > 0) {
                            // Opening needs both the feature flag (or all flags enabled) and a
                            // login-started request; otherwise the first choice goes to the
                            // purchase dialog. Only the first list entry is ever used.
                            if ((FeatureFlags.isEnabled("ZHL_DIANDU_BOOK") || FeatureFlags.isAllEnabled()) && (authState == loginState)) {
                                // the loading dialog stays until the book is opened
                                handleBookChoice(list.get(0));
                                return;
                            } else {
                                showPurchaseDialog(list.get(0));
                            }
                        } else {
                            // An empty or null list leads to the first-use dialog. A null results
                            // object skips both dialogs and only hides the loading dialog.
                            showFirstUseDialog();
                        }
                    }

                    break;
            }
        } else {
            if (authState == loginState) {
                baseView.toast(response.getMessage());
            }
        }
        // Reached by every path except the early return that opens a book.
        baseView.hideLoadingDialog();
    }

    private void showFirstUseDialog() {
        final MessageDialog messageDialog = new MessageDialog(baseView);
        // Not cancelable, so it closes only through its two buttons.
        messageDialog.setCancelable(false);
        messageDialog.setMessage("\u7b2c\u4e00\u6b21\u4f7f\u7528\uff0c\u9700\u8981\u8bbe\u7f6e\u4e00\u4e0b\u82f1\u8bed\u70b9\u8bfb\u8bfe\u672c");
        messageDialog.setPositiveButton("\u53bb\u8bbe\u7f6e", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The page address is the server base URL plus a fixed path, passed through
                // UrlBuilder.buildUrl.
                WebViewActivity.start(baseView, UrlBuilder.buildUrl(ServerUrls.getBaseUrl() + "/app/views/en/choose-book.html"));
                messageDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        messageDialog.setNegativeButton("\u53d6\u6d88", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                messageDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        messageDialog.show();
    }

    @Override
    public void onFailure(Request request, String errorDesc) {
        switch (authState) {
            case loginState:
                break;
            case logoutState:
                break;
        }
        // Any request failure toasts its description, whatever the auth state, and hides the
        // loading dialog.
        baseView.toast(errorDesc);
        baseView.hideLoadingDialog();
    }

    public boolean tryLogout() {
        // Returns false on the call that performs the logout, and true when a logout was already
        // started.
        if (!loggingOut) {
            loggingOut = true;
            authState = logoutState;
            clearLoginState();
            // The event goes out on the de.greenrobot EventBus, a different bus from the
            // org.greenrobot one this helper registers on, so only that bus's subscribers receive
            // it.
            de.greenrobot.event.EventBus.getDefault().post(new LoginStateEvent(LoginStateEvent.LoginEventType.LOGIN_OUT, "out"));
            return false;
        }
        return true;
    }

    public void clearCache() {
        try {
            // Any exception from deleting the SDK cache is printed and swallowed, so callers never
            // see a failure.
            PRSDKManager.getInstance().deleteCacheDir(baseView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearLoginState() {
        // Clears the stored reader id for the current app user, then marks the SDK logged out.
        saveRjUserId("");
        PRSDKManager.getInstance().setLogin(false);
    }

}

/*
 * Shows a book's table of contents in a full-height popup over the activity. When constructed, it
 * builds the popup and its views, then loads the catalog. If the book is downloaded and its local
 * catalog is not empty, the local parser is used; otherwise the catalog is requested through
 * PRSDKManager. Either path stores the list, hands it to the listener and fills the adapter. A
 * failed request shows an error view, and tapping it runs the load again. toggle dims the activity
 * window while the popup is shown, and the dismiss listener undoes the dimming and asks the
 * listener to refresh.
 */
package com.velvalix.frame.diandu.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvalix.frame.statistics.api.EventTracker;
import com.velvalix.frame.diandu.PRDownloaderManager;
import com.velvalix.frame.diandu.PRSDKManager;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.adapter.CatalogAdapter;
import com.velvalix.frame.diandu.bean.CataLogBean;
import com.velvalix.frame.diandu.bean.Catalog;
import com.velvalix.frame.diandu.callback.ReqCallBack;
import com.velvalix.frame.diandu.listener.CatalogListener;
import com.velvalix.frame.diandu.net.CatalogParser;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CatalogPopup {

    private PopupWindow popupWindow;

    private TextView errorView;

    private View closeButton;

    private RecyclerView catalogView;

    private Activity activity;

    private View rootView;

    private String bookId;

    private CatalogAdapter catalogAdapter;

    private List<Catalog> catalogs;

    private CatalogListener callback;

    /**
     * Loading starts here. When the catalog is on disk, the listener can get onCatalogsLoaded
     * before the constructor returns.
     */
    public CatalogPopup(Activity activity, String bookId, CatalogListener listener) {
        this.activity = activity;
        this.bookId = bookId;
        this.callback = listener;
        this.initPopup();
    }

    /**
     * Passes the current list to the adapter together with the book's hasChild flag, and swaps the
     * error view for the list.
     */
    private void showCatalog(boolean hasChild) {
        errorView.setVisibility(View.GONE);
        catalogView.setVisibility(View.VISIBLE);
        if (catalogAdapter != null) {
            catalogAdapter.setData(catalogs, hasChild);
            catalogAdapter.notifyDataSetChanged();
        }
    }

    private void initPopup() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.pop_catalog_window, null);
        // Width wraps the catalog content and height fills the window. toggle shows it at 0,0 with
        // NO_GRAVITY, which puts it at the top-left.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.CatalogPopMenuStyle);
        // Setting a background drawable is what lets the outside-touch setting below dismiss the
        // popup on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.trans_four)));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity and clears the dim flag that toggle added. This happens
                // however the popup was closed.
                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                activity.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
                // Runs on every dismissal, whether from the close button, an outside tap, toggle
                // or dismiss.
                callback.onRefresh();
            }
        });
        initViews();
        loadCatalog();
    }

    private void loadCatalog() {
        // Only downloaded books are read locally. A null or empty local list falls back to the
        // network request.
        boolean local = PRDownloaderManager.getInstance().isDownloaded(bookId);
        if (local) {
            catalogs = CatalogParser.getCatalog(bookId).getCatalogList();
            if (catalogs == null || catalogs.size() == 0) {
                requestCatalog();
            } else {
                if (callback != null) {
                    callback.onCatalogsLoaded(catalogs);
                }
                showCatalog(CatalogParser.getCatalog(bookId).isHasChild());
            }
        } else {
            requestCatalog();
        }
    }

    private void initViews() {
        errorView = (TextView) rootView.findViewById(R.id.tv_error);
        closeButton = (View) rootView.findViewById(R.id.btn_close);
        catalogView = (RecyclerView) rootView.findViewById(R.id.rclv_catalog);
        catalogAdapter = new CatalogAdapter(activity);
        // Item clicks go from the adapter straight to the listener given to the constructor.
        catalogAdapter.setClickListener(callback);
        catalogView.setAdapter(catalogAdapter);
        catalogView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Repeats the whole load, including the download check, so a book downloaded since
                // the failure is read from disk.
                loadCatalog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void requestCatalog() {
        PRSDKManager.getInstance().getBookCatalogById(bookId, new ReqCallBack() {
            @Override
            public void onReqFailed(int errorCode, String errorMsg) {
                showError();
            }

            @Override
            public void onReqSuccess(Object result) {
                // Any exception in the success path, such as a result that is not a CataLogBean,
                // falls back to the error view.
                try {
                    CataLogBean cataLogBean = (CataLogBean) result;
                    catalogs = cataLogBean.getCatalogList();
                    if (callback != null) {
                        callback.onCatalogsLoaded(cataLogBean.getCatalogList());
                    }
                    showCatalog(cataLogBean.isHasChild());
                } catch (Exception e) {
                    showError();
                }
            }
        });
    }

    private void showError() {
        errorView.setVisibility(View.VISIBLE);
        catalogView.setVisibility(View.GONE);
    }

    /**
     * If the popup is hidden, this records a tracking event, shows it and sets the activity window
     * to 0.4 alpha with the dim flag. If it is showing, this dismisses it. The dismiss listener
     * resets the alpha and flag.
     */
    public void toggle() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            EventTracker.track("dd100005",bookId);
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            lp.alpha = 0.4f;
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

}

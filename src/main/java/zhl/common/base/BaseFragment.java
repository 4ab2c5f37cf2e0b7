package zhl.common.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestManager;

/**
 * The base of the app's fragments: toasts, the host's loading dialog and requests whose
 * callback runs in the fragment.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    /** The layout of the loading dialog, 0 for a plain progress wheel. */
    static int loadingLayout;

    public static void setLoadingLayout(int layoutId) {
        loadingLayout = layoutId;
    }

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Tells a resumed page (e.g. in a ViewPager) that it was shown or hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            if (isVisibleToUser) {
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    @Override
    public void onClick(View v) {
    }

    public void initEvents() {
    }

    public void initValues() {
    }

    public void toast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(String msg) {
        toast(msg);
    }

    public void showLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ProgressDialogFragment.show(activity, null, null);
        }
    }

    public void hideLoadingDialog() {
        if (getActivity() != null) {
            ProgressDialogFragment.hide(getActivity());
        }
    }

    public void hideLoading() {
        hideLoadingDialog();
    }

    public void execute(Request request, RequestCallback callback) {
        RequestManager.execute(request, callback);
    }

    public void executeRequest(Request request, RequestCallback callback) {
        RequestManager.execute(request, callback);
    }
}

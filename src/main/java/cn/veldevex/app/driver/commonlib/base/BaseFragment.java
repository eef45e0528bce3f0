/*
 * Gives fragments shortcuts to the application's API, database and preference helpers and to the
 * hosting activity's dialogs. Each accessor reads through BaseApplication.getInstance() on every
 * call rather than caching the result. The fragment is registered with EventUtil only between
 * onStart and onStop, and the catch-all onEventMainThread does nothing unless a subclass overrides
 * it. Dialog calls are forwarded to the host cast to BaseActivity.
 */
package cn.veldevex.app.driver.commonlib.base;

import androidx.fragment.app.Fragment;

import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

public class BaseFragment extends Fragment {

    public ServerApi getApi() {
        return BaseApplication.getInstance().getApi();
    }

    public DBHelper getDbHelper() {
        return BaseApplication.getInstance().getDbHelper();
    }

    public PreferenceHelper getPreferenceHelper() {
        return BaseApplication.getInstance().getPreferenceHelper();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps events away from a stopped
        // fragment.
        EventUtil.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventUtil.unregister(this);
    }

    public void onEventMainThread(Object object) {

    }

    /**
     * Dialog helpers other than dismissProgressDialog do nothing unless the fragment is visible,
     * so calls made while hidden are dropped.
     */
    public void showProgressDialog(String message) {
        if (isVisible()) {
            this.getBaseActivity().showProgressDialog(message);
        }
    }

    /**
     * Only an attached activity is checked, so a dialog can still be dismissed after the fragment
     * is hidden.
     */
    public void dismissProgressDialog() {
        if (this.getActivity() != null) {
            this.getBaseActivity().dismissProgressDialog();
        }
    }


    public void showOKCancelDialog(String title, String content, String okName,
                                   SweetAlertDialog.OnSweetClickListener onSweetClickListener) {
        if (isVisible()) {
            this.getBaseActivity().showOKCancelDialog(title, content, okName, onSweetClickListener);
        }
    }


    public void showOKCancelDialog(String title, String content, String okName,
                                   SweetAlertDialog.OnSweetClickListener onSweetClickListener, int otherView) {
        if (isVisible()) {
            this.getBaseActivity().showOKCancelDialog(title, content, okName, onSweetClickListener, otherView);
        }

    }

    public void showOKCancelDialog(String title, String content, String okName,
                                   SweetAlertDialog.OnSweetClickListener onSweetClickListener, boolean cancelButton) {

        if (isVisible()) {
            this.getBaseActivity().showOKCancelDialog(title, content, okName, onSweetClickListener, cancelButton);

        }
    }


    /**
     * 显示二选一的对话框
     *
     * @param title
     * @param content
     * @param okName
     * @param onSweetClickListener
     * @param cancelName
     * @param onCancelSweetClickListener
     * @param cancelButton
     */
    public void showTwoChoiceDialog(String title, String content, String okName,
                                    SweetAlertDialog.OnSweetClickListener onSweetClickListener,
                                    String cancelName, SweetAlertDialog.OnSweetClickListener onCancelSweetClickListener, boolean cancelButton) {
        // Unlike the other show helpers, this one requires only an attached activity, not
        // visibility.
        if (this.getActivity() != null)
            this.getBaseActivity().showTwoChoiceDialog(title, content, okName, onSweetClickListener, cancelName, onCancelSweetClickListener, cancelButton);
    }


    public void showInfoDialog(String title, String content,
                               SweetAlertDialog.OnSweetClickListener onSweetClickListener) {
        if (isVisible()) {
            this.getBaseActivity().showInfoDialog(title, content, onSweetClickListener);
        }
    }

    public void showInfoDialog(String title, String content,
                               SweetAlertDialog.OnSweetClickListener onSweetClickListener, boolean cancelButton) {
        if (isVisible()) {
            this.getBaseActivity().showInfoDialog(title, content, onSweetClickListener, cancelButton);
        }
    }

    /**
     * Returns null when detached, and throws ClassCastException if the host is not a BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) this.getActivity();
    }

    /**
     * Read from the database on every call, not cached.
     */
    public Driver getDriver() {
        return getDbHelper().getDriver();
    }
}

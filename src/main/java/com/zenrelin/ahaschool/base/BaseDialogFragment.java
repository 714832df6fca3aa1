/*
 * Base class for centred dialogs that sets up the dialog window from overridable hooks (size,
 * gravity, animations, background, outside-touch cancel, back-key handling), inflates the subclass
 * layout, and then runs page arguments, the optional loading/empty-state processor, initView and
 * initData in that order. onCreateDialog lets an external OnCreateDialogListener adjust the new
 * dialog and installs a back-key filter, and onDismiss forwards to an optional dismiss listener.
 * Page state is written by savePageArguments into the instance-state bundle and read back through
 * initPageArguments. onStart reapplies the dim amount, progress-dialog calls go to the host
 * BaseActivity, and empty and loading views go to the processor when the layout provides one.
 */
package com.zenrelin.ahaschool.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.view.component.processor.LoadingViewProcessor;

public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    /**
     * Read once inside onCreateDialog, so it must be set before the dialog is created (before
     * show) to reach that dialog.
     */
    private OnCreateDialogListener onCreateDialogListener;
    /**
     * Invoked after DialogFragment's own dismiss handling in onDismiss.
     */
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * Non-null only when the layout contains a RelativeLayout with id data_container.
     */
    private LoadingViewProcessor loadingViewProcessor;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requested before the inflated view is placed into the dialog, because window features
        // must be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        Window window = getDialog().getWindow();
        if (window != null) {
            // The content view serves only as the root for resolving layout params; attachToRoot
            // false leaves attaching to the dialog.
            container = window.findViewById(android.R.id.content);
            window.setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));

            Integer width = getLayoutWidth();
            Integer height = getLayoutHeight();
            // The size is applied only when both hooks return a value; for example, width
            // MATCH_PARENT with height null leaves the window at its default size.
            if (width != null && height != null) {
                window.setLayout(width, height);
            }
            // A null gravity or animation keeps whatever the dialog theme provides.
            Integer gravity = getGravity();
            if (gravity != null) {
                window.setGravity(gravity);
            }
            Integer windowAnimations = getWindowAnimations();
            if (windowAnimations != null) {
                window.setWindowAnimations(windowAnimations);
            }
        }
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any non-empty saved bundle is used instead of getArguments(), so after recreation
        // initPageArguments sees only the contents of outState, not the launch arguments.
        if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
            initPageArguments(savedInstanceState);
        } else {
            initPageArguments(getArguments());
        }
        RelativeLayout dataContainer = view.findViewById(R.id.data_container);
        if (dataContainer != null) {
            // The retry click is passed to VdsAgent.lambdaOnClick and then to the onReloadData
            // hook.
            loadingViewProcessor = new LoadingViewProcessor(new AhaschoolHost(this), dataContainer, v -> {
                VdsAgent.lambdaOnClick(v);
                onReloadData();
            });
        }
        // initView runs after the arguments and the processor are ready, and initData runs last.
        initView(view);
        initData();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The listener sees the dialog before the key listener below is installed, so a key
        // listener it sets on the dialog is replaced.
        if (onCreateDialogListener != null) {
            onCreateDialogListener.onCreateDialog(dialog);
        }
        // For the back key, the hook's return value is the result: true consumes the event so back
        // does not close the dialog, and false lets normal handling continue. All other keys pass
        // through.
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return isCanceledClickKeyCodeBack();
            }
            return false;
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, so DialogFragment finishes its dismissal before the external listener
        // is told.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so a subclass dim value is reapplied whenever the dialog is shown
        // again; null leaves the dim unchanged.
        setBackgroundTransparent(getBackgroundTransparent());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Subclass keys go straight into outState before super adds its own, and onViewCreated
        // later receives that same bundle.
        savePageArguments(outState);
        super.onSaveInstanceState(outState);
    }

    /****************** 页面跳转相关 ******************/

    /**
     * 保存页面数据
     */
    protected void savePageArguments(@NonNull Bundle outState) {
    }

    /**
     * 初始化页面数据
     */
    protected void initPageArguments(Bundle arguments) {
    }

    /****************** 页面跳转相关 ******************/

    /**
     * 获取Fragment layout 的id
     */
    public abstract int getLayoutResId();

    /**
     * 重试回调
     */
    protected void onReloadData() {
    }

    /**
     * 初始化页面 UI
     */
    public abstract void initView(View rootView);

    /**
     * 初始化页面数据
     */
    protected void initData() {
    }

    /**
     * 设置dialog宽度
     */
    protected Integer getLayoutWidth() {
        return null;
    }

    /**
     * 设置dialog高度
     */
    protected Integer getLayoutHeight() {
        return null;
    }

    /**
     * 设置dialog对齐方式
     */
    protected Integer getGravity() {
        return null;
    }

    /**
     * 设置window动画
     */
    protected Integer getWindowAnimations() {
        return null;
    }

    /**
     * 点击外部是否可以取消dialog,默认可以取消
     */
    protected Boolean isCanceledOnTouchOutside() {
        // Read once in onCreateView, so changing the return value later has no effect on an open
        // dialog.
        return true;
    }

    /**
     * 背景颜色
     * <p>
     * This should be a color int of the form 0xAARRGGBB.
     * </p>
     *
     * @return Fragment背景颜色色值
     */
    public int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    /**
     * 设置背景透明度
     *
     * @return //0-1 0为全透明 1为黑色
     */
    public Float getBackgroundTransparent() {
        return 0.4f;
    }

    /**
     * Public so callers can change the dim after creation; null is ignored and getDialog() must be
     * non-null.
     */
    public void setBackgroundTransparent(Float backgroundTransparent) {
        if (backgroundTransparent != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.dimAmount = backgroundTransparent;
                window.setAttributes(layoutParams);
            }
        }
    }

    /**
     * 设置dialog位置
     */
    public void setDialogGravity(Integer gravity) {
        // Unlike getGravity, which is read once in onCreateView, this can reposition an open
        // dialog; a null gravity is ignored.
        Window window = getDialog().getWindow();
        if (window != null && gravity != null) {
            window.setGravity(gravity);
        }
    }

    /**
     * 返回键点击是否被拦截,默认不拦截
     */
    public Boolean isCanceledClickKeyCodeBack() {
        // Queried on every back key event from the dialog's key listener; returning true swallows
        // back presses.
        return false;
    }

    /**************************  loading 相关  ***********************************/

    public void showProgressDialog() {
        // Forwards only while an activity is attached and not finishing; the cast requires the
        // host to be a BaseActivity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
    }

    public void showProgressDialog(int messageId) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((BaseActivity) getActivity()).showProgressDialog(messageId);
        }
    }

    public void showProgressDialog(boolean cancelTouchOutside) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((BaseActivity) getActivity()).showProgressDialog(cancelTouchOutside);
        }
    }

    public void showProgressDialog(int messageId, boolean cancelTouchOutside) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((BaseActivity) getActivity()).showProgressDialog(messageId, cancelTouchOutside);
        }
    }

    public void hideProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }

    /**
     * All empty-data overloads delegate to the processor and do nothing when the layout had no
     * data_container.
     */
    public void showEmptyDataView(Integer emptyDrawableId) {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.showEmptyDataView(emptyDrawableId);
        }
    }

    public void showEmptyDataView(String emptyDecs) {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.showEmptyDataView(emptyDecs);
        }
    }

    public void showEmptyDataView(Integer emptyDrawableId, String emptyDecs) {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.showEmptyDataView(emptyDrawableId, emptyDecs);
        }
    }

    public void showEmptyDataView(Integer emptyDrawableId, Integer decResId) {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.showEmptyDataView(emptyDrawableId, decResId);
        }
    }

    public void showEmptyDataView(Integer emptyDrawableId, Integer decResId, Integer stringId, View.OnClickListener onClickListener) {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.showEmptyDataView(emptyDrawableId, decResId, stringId, onClickListener);
        }
    }

    public void showEmptyDataView(Integer emptyDrawableId, String decResId, String buttonStringId, View.OnClickListener onClickListener) {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.showEmptyDataView(emptyDrawableId, decResId, buttonStringId, onClickListener);
        }
    }

    public void hideEmptyDataView() {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.hideEmptyDataView();
        }
    }

    public void showLoadingView() {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.showLoadingView();
        }
    }

    public void hideLoadingView() {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.hideLoadingView();
        }
    }

    /**************************  loading 相关  ***********************************/

    /**************************  dialog监听  ***********************************/
    public void setOnCreateDialogListener(OnCreateDialogListener onCreateDialogListener) {
        // Takes effect only if set before onCreateDialog runs for this fragment.
        this.onCreateDialogListener = onCreateDialogListener;
    }

    public void setOnDialogDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }
    /**************************  dialog监听  ***********************************/

    public interface OnCreateDialogListener {
        /**
         * Receives the freshly built dialog from super.onCreateDialog, before this class installs
         * its key listener.
         */
        void onCreateDialog(Dialog dialog);
    }

}

/*
 * Base class for bottom-sheet dialogs that applies a title-less sheet theme, inflates the subclass
 * layout against the dialog window's content view, and then runs subclass setup in a fixed order:
 * page arguments, the optional loading/empty-state processor, initView, then initData. Saved page
 * state moves from onSaveInstanceState to onViewCreated through the same bundle, with a flag that
 * decides whether the saved bundle or the launch arguments reach initPageArguments. onStart
 * reapplies the window dim from getBackgroundTransparent. Progress-dialog calls go to the host
 * activity, and empty and loading calls go to the processor when the layout provides one.
 */
package com.zenrelin.ahaschool.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.view.component.processor.LoadingViewProcessor;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Flag key that onSaveInstanceState sets to true only when savePageArguments put at least one
     * key of its own into the bundle.
     */
    private static final String KEY_HAS_PAGE_ARGUMENTS = "base_bottom_sheet_has_page_arguments";
    /**
     * Created in onViewCreated only when the layout has a RelativeLayout with id data_container,
     * so every empty and loading helper below does nothing for other layouts.
     */
    private LoadingViewProcessor loadingViewProcessor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only when called before the dialog is built in onCreateDialog,
        // which is why it sits in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            // The window's content view is used as the inflation root only so the layout's params
            // resolve against the dialog; with attachToRoot false, the dialog itself still
            // attaches the view.
            container = window.findViewById(android.R.id.content);
            // With the default Color.TRANSPARENT, only the layout's own background is visible
            // inside the sheet.
            window.setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
        }
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A saved bundle takes priority over getArguments() only when savePageArguments wrote
        // something, so after recreation the subclass reads back what it saved. The superclass
        // may store its own keys in the same bundle, so emptiness alone is not checked.
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_HAS_PAGE_ARGUMENTS)) {
            initPageArguments(savedInstanceState);
        } else {
            initPageArguments(getArguments());
        }
        // The data_container lookup is optional, and a layout without it gets no processor.
        RelativeLayout dataContainer = view.findViewById(R.id.data_container);
        if (dataContainer != null) {
            loadingViewProcessor = new LoadingViewProcessor(new AhaschoolHost(this), dataContainer, v -> {
                // The click is passed to VdsAgent.lambdaOnClick first, and then the subclass retry
                // hook onReloadData runs.
                VdsAgent.lambdaOnClick(v);
                onReloadData();
            });
        }
        // initView runs after the arguments are read and the processor exists, so subclasses can
        // use argument fields and call showLoadingView there; initData runs last.
        initView(view);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the dim value is reapplied each time the sheet is shown again; a
        // null return leaves the window's dim as the theme set it.
        setBackgroundTransparent(getBackgroundTransparent());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The subclass keys are copied before super into the same bundle that onViewCreated later
        // passes to initPageArguments, with a flag recording whether any were written.
        Bundle pageState = new Bundle();
        savePageArguments(pageState);
        outState.putAll(pageState);
        // Example: if savePageArguments writes nothing, pageState is empty, the flag is false, and
        // onViewCreated uses getArguments() even though super adds its own keys to outState.
        outState.putBoolean(KEY_HAS_PAGE_ARGUMENTS, !pageState.isEmpty());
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
     * Can also be called later to change the dim; null is ignored, and a dialog must already exist
     * because getDialog() is used.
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

    /**************************** loading 相关 ***********************************/

    public void showProgressDialog() {
        // Forwards only while an activity is attached and not finishing; the cast means the host
        // activity must be a BaseActivity.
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
     * All empty-data overloads follow the same pattern: they delegate to the processor and do
     * nothing when the layout had no data_container.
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

    public void showEmptyDataView(Integer emptyDrawableId, Integer decResId, Integer buttonStringId, View.OnClickListener onClickListener) {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.showEmptyDataView(emptyDrawableId, decResId, buttonStringId, onClickListener);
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

    /**
     * The loading view, like the empty view, is drawn by the processor inside data_container.
     */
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

    /**************************** loading 相关 ***********************************/

}

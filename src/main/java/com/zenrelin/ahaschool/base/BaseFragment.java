/*
 * Base class for full-screen fragments that inflates the subclass layout and then runs page
 * arguments, the analytics page name, the optional loading/empty-state processor, initView and
 * initData in that order. Saved state is merged over the launch arguments before
 * initPageArguments, and subclasses can turn off state saving. onResume/onPause and
 * onHiddenChanged are folded into onVisible/onInvisible callbacks, with a flag for which path
 * fired, and onResume/onPause also report page start and end to MobclickAgent under the runtime
 * class name. Progress-dialog calls go to the host BaseActivity, and empty and loading views go to
 * the processor when present.
 */
package com.zenrelin.ahaschool.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.view.component.processor.LoadingViewProcessor;
import com.umeng.analytics.MobclickAgent;
import com.yuyh.library.imgsel.utils.StatusBarCompat;

public abstract class BaseFragment extends Fragment {
    /**
     * Protected so subclasses can use it directly; it stays null when the layout has no
     * RelativeLayout with id data_container.
     */
    protected LoadingViewProcessor loadingViewProcessor;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-empty saved bundle is laid over getArguments(), so saved keys take priority and
        // arguments that the page did not save are kept.
        Bundle pageArguments = getArguments();
        if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
            // The arguments are copied into a new Bundle so putAll does not modify getArguments().
            // Example: arguments {id=5, tab=1} and saved {tab=2} give initPageArguments {id=5,
            // tab=2}.
            Bundle mergedArguments = pageArguments != null ? new Bundle(pageArguments) : new Bundle();
            mergedArguments.putAll(savedInstanceState);
            initPageArguments(mergedArguments);
        } else {
            initPageArguments(pageArguments);
        }
        // The page variable is set only for a non-empty name; the default null skips it.
        if (!TextUtils.isEmpty(getPageVariable())) {
            GrowingIO.getInstance().setPageVariableX(this, "pageName", getPageVariable());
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

    /****************** 页面跳转相关 ******************/

    /**
     * 子类可通过 isSaveInstanceState 关闭状态保存
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // When the subclass returns false, neither savePageArguments nor super.onSaveInstanceState
        // runs, so this fragment adds nothing to outState.
        if (isSaveInstanceState()) {
            savePageArguments(outState);
            super.onSaveInstanceState(outState);
        }
    }

    protected boolean isSaveInstanceState() {
        return true;
    }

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
     * 动画效果
     *
     * @return 进入动画id
     */
    public Integer getInAnimation() {
        return null;
    }

    /**
     * 动画效果
     *
     * @return 出页面动画id
     */
    public Integer getOutAnimation() {
        return null;
    }


    /** Fragment生命周期,结合 show 与 hide */

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden change to shown reports onVisible only if isVisible() also holds; every other
        // case, including unhide while not visible, reports onInvisible.
        if (!hidden && isVisible()) {
            onVisible(false);
        } else {
            onInvisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible() is false for a hidden fragment, so resuming while hidden does not fire
        // onVisible; true marks the lifecycle path.
        if (isVisible()) {
            onVisible(true);
        }
        // Page start and end are keyed by the runtime class name, so each subclass is counted as
        // its own page; this pairs with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isVisible()) {
            // Reported only when the fragment was visible, which mirrors the check in onResume.
            onInvisible(true);
        }
        MobclickAgent.onPageEnd(getClass().getName());
    }

    /**
     * 可见回调
     *
     * @param isFromOnResume true: from onResume, false: from onHiddenChanged
     */
    protected void onVisible(boolean isFromOnResume) {
    }


    /**
     * 不可见回调
     *
     * @param isFromOnPause true: from onPause, false: from onHiddenChanged
     */
    protected void onInvisible(boolean isFromOnPause) {
    }

    /**************************** 埋点相关 ***********************************/

    protected String getPageVariable() {
        // A null or empty return skips the GrowingIO page variable in onViewCreated.
        return null;
    }

    /**************************** 埋点相关 ***********************************/

    /**************************** loading 相关 ***********************************/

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

    /**
     * This six-argument overload takes a second click listener and is offered only by this class.
     */
    public void showEmptyDataView(Integer emptyDrawableId, Integer nameResId, String decResId, String buttonStringId, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.showEmptyDataView(emptyDrawableId, nameResId, decResId, buttonStringId, onClickListener, onClickListener2);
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

    /**************************** loading 相关 ***********************************/

    protected void showProgressDialog() {
        // Unlike the dialog base classes, these helpers are protected; they forward only to a live
        // BaseActivity host.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
    }

    protected void showProgressDialog(int messageId) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((BaseActivity) getActivity()).showProgressDialog(messageId);
        }
    }

    protected void showProgressDialog(boolean cancelTouchOutside) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((BaseActivity) getActivity()).showProgressDialog(cancelTouchOutside);
        }
    }

    protected void showProgressDialog(int messageId, boolean cancelTouchOutside) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((BaseActivity) getActivity()).showProgressDialog(messageId, cancelTouchOutside);
        }
    }

    protected void hideProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return result 返回状态栏高度的像素值
     */
    public int getStatusBarHeight() {
        // Uses the application context, so it works even when the fragment is not attached to an
        // activity.
        return StatusBarCompat.getStatusBarHeight(App.getInstance().getApplicationContext());
    }
}

package com.zenrelin.ahaschool.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.umeng.analytics.MobclickAgent;
import com.yuyh.library.imgsel.utils.StatusBarCompat;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.view.component.AudioFloatingWindowManager;
import com.zenrelin.ahaschool.view.component.processor.LoadingViewProcessor;
import com.zenrelin.ahaschool.view.widget.AhaschoolToolBar;

/**
 * Base of every activity. onCreate sets the layout, reads the page arguments (the saved state, or
 * the "argumentBundleExtra" bundle of the intent), then calls initView and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Status bar icon theme modes: dark icons on a light bar, light icons on a dark bar.
     */
    protected static final String STATUS_BAR_ICON_THEME_MODE_BLACK = "1";
    protected static final String STATUS_BAR_ICON_THEME_MODE_WHITE = "2";

    /**
     * Null when the layout has no data_container.
     */
    protected LoadingViewProcessor loadingViewProcessor;
    private AhaschoolToolBar toolBar;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 means a page without a layout of its own (e.g. a forwarding page).
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        if (Boolean.TRUE.equals(isUseWhiteStatusBarTheme())) {
            useWhiteStatusBarTheme();
        }
        // A non-empty saved bundle is laid over the intent's arguments, so saved keys take priority.
        // When isSaveInstanceState() is false nothing was saved, so the intent's bundle is used.
        Bundle pageArguments = getIntent().getBundleExtra("argumentBundleExtra");
        if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
            Bundle mergedArguments = pageArguments != null ? new Bundle(pageArguments) : new Bundle();
            mergedArguments.putAll(savedInstanceState);
            initPageArguments(mergedArguments);
        } else {
            initPageArguments(pageArguments);
        }
        if (!TextUtils.isEmpty(getPageVariable())) {
            GrowingIO.getInstance().setPageVariable(this, "pageName", getPageVariable());
        }
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Each page decides on resume whether the floating audio window may show over it.
        AudioFloatingWindowManager.getInstance().showFloatViewWhenPlayingAndAllow(isAllowShowAudioFloating());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    /****************** 页面跳转相关 ******************/

    /**
     * 子类可通过 isSaveInstanceState 关闭状态保存
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // When this returns false, neither the subclass nor the activity superclass (fragments,
        // view hierarchy) writes anything.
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
    protected void savePageArguments(Bundle outState) {
    }

    /**
     * 初始化页面数据, from the saved state or the intent's "argumentBundleExtra" (may be null)
     */
    protected void initPageArguments(Bundle arguments) {
    }

    /****************** 页面跳转相关 ******************/

    /**
     * 获取 activity layout 的id, 0 for none
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化页面 UI. The base binds the tool bar (its navigation closes the page) and the loading
     * view of data_container; subclasses call super first.
     */
    protected void initView() {
        toolBar = findViewById(R.id.tool_bar);
        if (toolBar != null) {
            toolBar.setNavigationOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                finish();
            });
        }
        RelativeLayout dataContainer = findViewById(R.id.data_container);
        if (dataContainer != null) {
            loadingViewProcessor = new LoadingViewProcessor(new AhaschoolHost(this), dataContainer, v -> {
                VdsAgent.lambdaOnClick(v);
                onReloadData();
            });
        }
    }

    /**
     * 初始化页面数据, runs after initView
     */
    protected void initData() {
    }

    /**
     * 重试回调, from a tap on the empty-data view
     */
    public void onReloadData() {
    }

    /**
     * Null when the layout has no tool_bar.
     */
    public AhaschoolToolBar getToolBar() {
        return toolBar;
    }

    /**
     * Whether the floating audio window may show over this page.
     */
    protected boolean isAllowShowAudioFloating() {
        return false;
    }

    /**************************** 埋点相关 ***********************************/

    protected String getPageVariable() {
        return null;
    }

    /**************************** 状态栏相关 ***********************************/

    /**
     * TRUE gives the page a white status bar with dark icons; other values keep the theme's bar.
     */
    protected Boolean isUseWhiteStatusBarTheme() {
        return true;
    }

    private void useWhiteStatusBarTheme() {
        // Dark icons exist from API 23; below that a white bar would hide the white icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarColor(Color.WHITE);
            setStatusBarIconThemeMode(STATUS_BAR_ICON_THEME_MODE_BLACK);
        }
    }

    /**
     * Draws the content under a transparent status bar; pages then offset their top views by
     * getStatusBarHeight().
     */
    protected void useImmersionStatusBarTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * For a page whose content is not drawn under the status bar.
     */
    public void setStatusBarIconThemeMode(String iconThemeMode) {
        setStatusBarIconThemeMode(iconThemeMode, false);
    }

    /**
     * @param iconThemeMode STATUS_BAR_ICON_THEME_MODE_BLACK ("1") or _WHITE ("2")
     * @param isImmersion   true keeps the content drawn under the status bar
     */
    public void setStatusBarIconThemeMode(String iconThemeMode, boolean isImmersion) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (TextUtils.equals(iconThemeMode, STATUS_BAR_ICON_THEME_MODE_BLACK)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            int immersionFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            flags = isImmersion ? flags | immersionFlags : flags & ~immersionFlags;
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return result 返回状态栏高度的像素值
     */
    public int getStatusBarHeight() {
        return StatusBarCompat.getStatusBarHeight(this);
    }

    /**************************** loading 相关 ***********************************/

    public void showEmptyDataView(Integer emptyDrawableId, Integer decResId) {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.showEmptyDataView(emptyDrawableId, decResId);
        }
    }

    public void showEmptyDataView(Integer emptyDrawableId, String emptyDecs) {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.showEmptyDataView(emptyDrawableId, emptyDecs);
        }
    }

    public void showEmptyDataView(Integer emptyDataLayoutId, Integer emptyDrawableId, String emptyDecs, String buttonText,
                                  View.OnClickListener onButtonClickListener, View.OnClickListener onTextClickListener) {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.showEmptyDataView(emptyDataLayoutId, emptyDrawableId, emptyDecs, buttonText, onButtonClickListener, onTextClickListener);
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

    /**************************** progress dialog ***********************************/

    public void showProgressDialog() {
        showProgressMessage(null, false);
    }

    public void showProgressDialog(int messageId) {
        showProgressMessage(getString(messageId), false);
    }

    public void showProgressDialog(boolean cancelTouchOutside) {
        showProgressMessage(null, cancelTouchOutside);
    }

    public void showProgressDialog(int messageId, boolean cancelTouchOutside) {
        showProgressMessage(getString(messageId), cancelTouchOutside);
    }

    /**
     * One dialog per page, reused; a null message shows the spinner alone.
     */
    private void showProgressMessage(String message, boolean cancelTouchOutside) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(cancelTouchOutside);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**************************** 软键盘 ***********************************/

    public void showKeyBoard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && editText != null) {
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    /**
     * Hides the keyboard of the focused view, or of the page's window when nothing has focus.
     */
    public void hideKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }
}

/*
 * Presents a bottom-anchored grid of share targets. The factory stores the ShareRequest, the
 * column count and the list of ShareSceneBean items as arguments, the hooks move them to and from
 * fields, and initView builds a GridLayoutManager and adapter from them. Tapping an item calls
 * onShare, which closes the dialog and first offers the scene and request to an optional listener.
 * If there is no listener or it returns false, the scene is resolved and passed to
 * WechatSdkUtil.doShare.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.base.BaseDialogFragment;
import com.zenrelin.ahaschool.business.bean.ShareSceneBean;
import com.zenrelin.ahaschool.business.request.ShareRequest;
import com.zenrelin.ahaschool.util.WechatSdkUtil;
import com.zenrelin.ahaschool.view.adapter.DialogShareRecyclerAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 其他说明：分享弹框
 */
public class DialogShareFragment extends BaseDialogFragment {
    public static final String ARG_SHARE_REQUEST = "argShareRequest";
    public static final String ARG_SPAN_COUNT = "argSpanCount";
    public static final String ARG_DATA_SET = "argDataSet";

    private ShareRequest shareRequest;
    private int spanCount;
    private ArrayList<ShareSceneBean> dataSet;
    private OnProgressShareListener onProgressShareListener;

    /**
     * Default form: two columns over the two-item default list, so both targets sit in one row.
     */
    public static DialogShareFragment getInstance(ShareRequest shareRequest){
        return getInstance(shareRequest, 2, buildDefaultDataSet());
    }

    public static DialogShareFragment getInstance(ShareRequest shareRequest, int spanCount, ArrayList<ShareSceneBean> dataSet){
        DialogShareFragment instance = new DialogShareFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_SHARE_REQUEST, shareRequest);
        bundle.putInt(ARG_SPAN_COUNT, spanCount);
        bundle.putSerializable(ARG_DATA_SET, dataSet);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Each bean pairs an icon, a label string and a scene code. "0" goes with the WeChat label and
     * "1" with the WeChat circle label, and onShare switches on these codes.
     */
    public static ArrayList<ShareSceneBean> buildDefaultDataSet(){
        ArrayList<ShareSceneBean> shareSceneBeanArrayList = new ArrayList<>();
        shareSceneBeanArrayList.add(new ShareSceneBean(R.drawable.share_wechat_logo, R.string.share_wechat, "0"));
        shareSceneBeanArrayList.add(new ShareSceneBean(R.drawable.share_wechat_timeline_logo, R.string.share_wechat_circle, "1"));
        return shareSceneBeanArrayList;
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        super.initPageArguments(bundle);
        if(null != bundle){
            shareRequest = (ShareRequest) bundle.getSerializable(ARG_SHARE_REQUEST);
            // getInt returns 0 for a missing key, and a GridLayoutManager with fewer than one
            // column throws, so the span count has to come in through getInstance.
            spanCount = bundle.getInt(ARG_SPAN_COUNT);
            dataSet = (ArrayList<ShareSceneBean>) bundle.getSerializable(ARG_DATA_SET);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        super.savePageArguments(bundle);
        if(null != bundle){
            bundle.putSerializable(ARG_SHARE_REQUEST, shareRequest);
            bundle.putInt(ARG_SPAN_COUNT, spanCount);
            bundle.putSerializable(ARG_DATA_SET, dataSet);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_share;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(view1 -> {
            VdsAgent.lambdaOnClick(view1);
            dismissAllowingStateLoss();
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        DialogShareRecyclerAdapter recyclerAdapter = new DialogShareRecyclerAdapter(dataSet, (shareSceneBean, position) -> {
            // Taps for which the adapter passes a null bean are ignored.
            if(null != shareSceneBean){
                onShare(shareSceneBean);
            }
        });
        recyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    protected Integer getLayoutWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected Integer getLayoutHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected Integer getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected Integer getWindowAnimations() {
        return R.style.DialogTranslateTopBottomAnimTheme;
    }

    protected void onShare(ShareSceneBean shareSceneBean){
        // Dismissal comes first, so the dialog closes even when the listener takes over or the
        // scene is unknown.
        dismissAllowingStateLoss();
        if(null != onProgressShareListener){
            // The listener runs before the switch below, so it receives "0" even when the request
            // would be upgraded to a mini-program share.
            if(onProgressShareListener.onProgressShare(shareSceneBean.scene, shareRequest)){
                return;
            }
        }
        switch (shareSceneBean.scene){
            case "0":
                // Example: scene "0" with both wechatMiniPath and wechatAppId non-empty becomes
                // "2"; if either is null or empty it stays "0". The new value is written into the
                // bean itself.
                if(!TextUtils.isEmpty(shareRequest.wechatMiniPath) && !TextUtils.isEmpty(shareRequest.wechatAppId)){
                    // 小程序路径和AppId都不为空时,以小程序形式分享
                    shareSceneBean.scene = "2";
                }
                break;
            case "1":
                break;
            case "2":
                break;
            // Only "0", "1" and "2" reach doShare.
            default:
                // 异常的场景直接返回
                return;
        }
        // getActivity() is cast to BaseActivity, so the hosting activity must extend it.
        WechatSdkUtil.doShare(((BaseActivity) getActivity()), shareSceneBean.scene, shareRequest);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismissAllowingStateLoss();
    }

    /**
     * The listener is kept only in a field and is not written by savePageArguments, so a recreated
     * fragment needs it set again.
     */
    public interface OnProgressShareListener extends Serializable{
        /**
         * 进行预处理
         *
         * @return true:自定义处理;false:走框架默认流程
         */
        boolean onProgressShare(String scene, ShareRequest shareRequest);
    }

    public void setOnProgressShareListener(OnProgressShareListener onProgressShareListener) {
        this.onProgressShareListener = onProgressShareListener;
    }
}

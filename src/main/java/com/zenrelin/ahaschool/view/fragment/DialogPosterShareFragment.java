/*
 * Shows a generated poster image in a centered dialog and shares it through WechatSdkUtil on one
 * of two channels, logging analytics for each share. getInstance stores the poster path, ids,
 * tracking parameters, scene and pd as arguments. initPageArguments restores them and also reads
 * the current user id. The click handlers combine these in onEventPosterShare. The scene value
 * chooses the page path reported in the share event and whether a per-channel course event is also
 * logged.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.base.BaseDialogFragment;
import com.zenrelin.ahaschool.business.request.ShareRequest;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.net.XApi;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.util.WechatSdkUtil;

public class DialogPosterShareFragment extends BaseDialogFragment {

    private static final String ARG_POSTER_IMAGE_PATH = "argPosterImagePath";
    private static final String ARG_VIDEO_GROUP_ID = "argVideoGroupId";
    private static final String ARG_PRODUCT_ID = "argProductId";
    private static final String ARG_GROUP_BUY_ID = "argGroupBuyId";
    private static final String ARG_UTM_CAMPAIGN = "argUtmCampaign";
    private static final String ARG_UTM_SOURCE = "argUtmSource";
    private static final String ARG_SCENE = "argScene";
    private static final String ARG_PD = "argPd";

    private String posterImagePath;
    private String videoGroupId;
    private String productId;
    private String groupBuyId;
    private String utmCampaign;
    private String utmSource;
    /**
     * Scene 0 reports the group-buy detail page and any other value reports the product detail
     * page. Only scene 1 also logs the channel event.
     */
    private int scene;
    private String pd;
    private String userId;

    public static DialogPosterShareFragment getInstance(String posterImagePath, String videoGroupId, String productId, String groupBuyId, String utmCampaign, String utmSource, int scene, String pd) {
        DialogPosterShareFragment dialogPosterShareFragment = new DialogPosterShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_POSTER_IMAGE_PATH, posterImagePath);
        bundle.putString(ARG_VIDEO_GROUP_ID, videoGroupId);
        bundle.putString(ARG_PRODUCT_ID, productId);
        bundle.putString(ARG_GROUP_BUY_ID, groupBuyId);
        bundle.putString(ARG_UTM_CAMPAIGN, utmCampaign);
        bundle.putString(ARG_UTM_SOURCE, utmSource);
        bundle.putInt(ARG_SCENE, scene);
        bundle.putString(ARG_PD, pd);
        dialogPosterShareFragment.setArguments(bundle);
        return dialogPosterShareFragment;
    }

    @Override
    protected void initPageArguments(Bundle arguments) {
        if (arguments != null) {
            posterImagePath = arguments.getString(ARG_POSTER_IMAGE_PATH);
            videoGroupId = arguments.getString(ARG_VIDEO_GROUP_ID);
            productId = arguments.getString(ARG_PRODUCT_ID);
            groupBuyId = arguments.getString(ARG_GROUP_BUY_ID);
            utmCampaign = arguments.getString(ARG_UTM_CAMPAIGN);
            utmSource = arguments.getString(ARG_UTM_SOURCE);
            scene = arguments.getInt(ARG_SCENE);
            pd = arguments.getString(ARG_PD);
        }
        // Read on every restore, outside the null check, so it reflects the user signed in at that
        // moment. getUserInfo must return a non-null object here.
        userId = UserInfoManager.getInstance().getUserInfo().user_id;
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        if (outState != null) {
            outState.putString(ARG_POSTER_IMAGE_PATH, posterImagePath);
            outState.putString(ARG_VIDEO_GROUP_ID, videoGroupId);
            outState.putString(ARG_PRODUCT_ID, productId);
            outState.putString(ARG_GROUP_BUY_ID, groupBuyId);
            outState.putString(ARG_UTM_CAMPAIGN, utmCampaign);
            outState.putString(ARG_UTM_SOURCE, utmSource);
            outState.putInt(ARG_SCENE, scene);
            outState.putString(ARG_PD, pd);
        }
    }

    @Override
    protected Integer getLayoutWidth() {
        // The cast applies to getDimension only, so the margin is truncated before it is
        // multiplied. Example: screenWidth 1080 and a margin of 16.5px give 1080 - 16 * 4 = 1016.
        return App.getInstance().screenWidth - (int) getResources().getDimension(R.dimen.activity_margin) * 4;
    }

    @Override
    protected Integer getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected Boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public void initView(View contentView) {
        contentView.findViewById(R.id.iv_group_buy_poster_share_close).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismissAllowingStateLoss();
        });
        // Both share buttons log the poster share first, then call doShare with a ShareRequest
        // that holds only the poster path. They differ only in the channel string passed and the
        // channel label logged.
        contentView.findViewById(R.id.cl_group_buy_poster_share_wechat).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onEventPosterShare();
            WechatSdkUtil.doShare((BaseActivity) getActivity(),"0",new ShareRequest("","","",posterImagePath));
            // The extra channel event is logged only in scene 1 and only while getContext returns
            // a context.
            if (scene == 1 && getContext() != null){
                EventAnalyticsUtil.onEventCoursePosterShareChannel(getContext().getApplicationContext(), videoGroupId, "wechat");
            }
        });
        contentView.findViewById(R.id.cl_group_buy_poster_share_wechat_moment).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onEventPosterShare();
            WechatSdkUtil.doShare((BaseActivity) getActivity(),"1",new ShareRequest("","","",posterImagePath));
            if (scene == 1 && getContext() != null){
                EventAnalyticsUtil.onEventCoursePosterShareChannel(getContext().getApplicationContext(), videoGroupId, "wechat_timeline");
            }
        });
        // The same posterImagePath is loaded into the preview as a network picture and handed to
        // doShare above as the share image.
        PictureUtil.loadNetPictureToImageView(contentView.findViewById(R.id.iv_group_buy_poster_share_image), posterImagePath);
    }

    @Override
    public Float getBackgroundTransparent() {
        return 0.7f;
    }

    private void onEventPosterShare() {
        // Null or empty utmSource and utmCampaign fall back to values generated by XApi. The pk
        // argument is the Base64-decoded result of XApi.generatePK for this user, and a new
        // guniqid is generated for each share.
        String pageUrl = scene == 0 ? "/groupbuy/detail" : "/product/detail";
        EventAnalyticsUtil.onEventPosterShare(getActivity().getApplicationContext(), productId, groupBuyId, userId, pageUrl, XApi.generateGuniqid(),
                new String(Base64.decode(XApi.generatePK(userId), Base64.DEFAULT)), "", pd, TextUtils.isEmpty(utmSource) ? XApi.generateUtmSource() : utmSource, "poster",
                TextUtils.isEmpty(utmCampaign) ? XApi.generateUtmCampaign() : utmCampaign, XApi.getAppType());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_group_buy_poster_share;
    }

}

/*
 * Shows one image that opens a web page when tapped. init finds the image view and attaches the
 * click listener, isDataEmpty treats a bean without pic_url as empty, and bindData loads the
 * picture from the network.
 */
package com.zenrelin.ahaschool.view.component.processor.campuses;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.CampusesFeatureBillboardBean;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;

/**
 * @description 广告看板 , data 类型为 CampusesFeatureBillboardBean
 */

public class HomeCampusesBillboardProcessor extends BaseViewProcessor<CampusesFeatureBillboardBean> {

    private ImageView ivBillBoard;

    public HomeCampusesBillboardProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {
        ivBillBoard = contentView.findViewById(R.id.iv_home_campuses_billboard_pic);
        // The listener reads data only when tapped, so it always uses the bean from the latest
        // setData rather than the one present in init.
        ivBillBoard.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            // subject_url is passed without an emptiness check, unlike pic_url.
            CommonPageExchange.showWebView(ahaschoolHost, "", data.subject_url);
        });
    }

    @Override
    protected void setData(CampusesFeatureBillboardBean data) {
        this.data = data;
    }

    @Override
    protected boolean isDataEmpty() {
        // A bean with a subject_url but no pic_url still counts as empty.
        return data == null || TextUtils.isEmpty(data.pic_url);
    }

    @Override
    protected void bindData() {
        PictureUtil.loadNetPictureToImageView(ivBillBoard, data.pic_url, "1");
    }

}

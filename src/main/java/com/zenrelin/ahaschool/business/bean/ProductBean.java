package com.zenrelin.ahaschool.business.bean;

import android.text.TextUtils;

import com.zenrelin.ahaschool.util.ObjectUtil;

import java.util.List;

/**
 * A product on sale. category "2" group buy only, "3" single buy only, "4" both. delivery_type
 * "3" is delivered without shipping, "1" is a physical product. Prices are in yuan.
 */
public class ProductBean extends BusinessBean {

    public String product_id;
    /**
     * Set when the product is a single course.
     */
    public String course_id;
    public String title;
    public String short_title;
    public String brief;
    public String category;
    public String delivery_type;
    public String group_min_num;
    public float buy_lowest_price;
    public float group_lowest_price;
    public int sale_count;
    public Integer coupon_switch;
    public String act_start_time;
    public String video_url;
    public String product_url;
    public String catalog_rich_text_url;
    public String richtext_gift_url;
    public String richtext_qa_url;
    public List<PictureBean> thumbnail_pics;
    public List<ProductOptionBean> options;
    public List<ProductOptionBean> groupbuy_options;

    public boolean isNeedAddress() {
        return !TextUtils.equals(delivery_type, "3");
    }

    public boolean isCouponAvailable() {
        return ObjectUtil.equals(coupon_switch, 1);
    }

    public boolean isSingleCourse() {
        return !TextUtils.isEmpty(course_id);
    }
}

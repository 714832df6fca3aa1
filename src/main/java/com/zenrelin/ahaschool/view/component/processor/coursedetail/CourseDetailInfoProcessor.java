/*
 * Fills the course detail info block: title, price, brief, remaining stock, lesson count, age
 * label, start-time text and the member-exclusive badge. bindData works through the product,
 * course and purchase parts of the detail bean in that order, each on its own. A missing product
 * or course hides its rows instead of failing, while a missing purchase changes nothing. The
 * course part reads row visibility set by the product part, so the order of the two blocks matters
 * for text sizing.
 */
package com.zenrelin.ahaschool.view.component.processor.coursedetail;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.business.bean.ProductDetailBean;
import com.zenrelin.ahaschool.business.bean.VideoGroupInfoBean;
import com.zenrelin.ahaschool.business.bean.VideoGroupProductBean;
import com.zenrelin.ahaschool.util.StringUtil;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;

public class CourseDetailInfoProcessor extends BaseViewProcessor<ProductDetailBean> {
    public CourseDetailInfoProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setData(ProductDetailBean data) {
        this.data = data;
    }

    @Override
    protected boolean isDataEmpty() {
        // Only a null bean is empty; missing sub-objects are handled row by row in bindData.
        return data == null;
    }

    @Override
    protected void bindData() {
        Activity activity = ahaschoolHost.activity;
        LinearLayout llSkuSurplusContainer =  contentView.findViewById(R.id.ll_sku_surplus_container);
        LinearLayout llAgeContainer =  contentView.findViewById(R.id.ll_course_age_container);
        TextView tvSurplusNum =  contentView.findViewById(R.id.tv_course_detail_course_surplus);
        TextView tvCourseNum =  contentView.findViewById(R.id.tv_course_detail_course_num);
        TextView tvCourseAge =  contentView.findViewById(R.id.tv_course_detail_course_age);
        TextView tvCourseTime =  contentView.findViewById(R.id.tv_course_detail_course_time);
        TextView tvCourseDescription =  contentView.findViewById(R.id.tv_course_description);
        if (data.product != null) {
            VideoGroupProductBean display = data.product;
            ((TextView)contentView.findViewById(R.id.tv_course_title)).setText(!TextUtils.isEmpty(display.title) ? display.title : "");
            ((TextView)contentView.findViewById(R.id.tv_course_price)).setText(activity.getString(R.string.course_detail_price, StringUtil.formatBalance(display.lowest_price)));
            if (TextUtils.isEmpty(display.brief)) {
                tvCourseDescription.setVisibility(View.GONE);
            } else {
                tvCourseDescription.setVisibility(View.VISIBLE);
                tvCourseDescription.setText(display.brief);
            }
            // Remaining stock shows only for delivery_type "1" with a non-empty left_inventory;
            // any other type hides the row even when stock is present.
            if (TextUtils.equals(display.delivery_type, "1") && !TextUtils.isEmpty(display.left_inventory)) {
                llSkuSurplusContainer.setVisibility(View.VISIBLE);
                tvSurplusNum.setText(activity.getString(R.string.course_detail_surplus_num, display.left_inventory));
            } else {
                llSkuSurplusContainer.setVisibility(View.GONE);
            }
        } else {
            // Without a product, the title and price keep whatever an earlier bind set.
            tvCourseDescription.setVisibility(View.GONE);
            llSkuSurplusContainer.setVisibility(View.GONE);
        }

        if (data.course != null) {
            VideoGroupInfoBean course = data.course;
            tvCourseNum.setText(activity.getString(R.string.course_detail_course_num, course.course_num));
            if (TextUtils.isEmpty(course.age_label)) {
                llAgeContainer.setVisibility(View.GONE);
            } else {
                llAgeContainer.setVisibility(View.VISIBLE);
                tvCourseAge.setText(!TextUtils.isEmpty(course.age_label) ? course.age_label : "");
            }
            // Read after both rows were decided in this pass: with stock and age both shown, the
            // four info texts drop to the minimum size, otherwise they use the small size.
            boolean useTimeSmallSize =  llSkuSurplusContainer.getVisibility() == View.VISIBLE && llAgeContainer.getVisibility() == View.VISIBLE;
            tvCourseTime.setVisibility(View.VISIBLE);
            // A first_time later than now shows its date as an update time; a missing, past or
            // current date shows the buy-to-watch text.
            if (!TextUtils.isEmpty(course.first_time) && DateUtil.date2millis(course.first_time) > System.currentTimeMillis()) {
                tvCourseTime.setText(activity.getString(R.string.course_detail_update_time, DateUtil.format2YMD(course.first_time)));
            } else {
                tvCourseTime.setText(activity.getString(R.string.course_detail_watch_after_buy));
            }
            float textSize = useTimeSmallSize ? ahaschoolHost.activity.getResources().getDimension(R.dimen.main_body_text_size_minimum) : ahaschoolHost.activity.getResources().getDimension(R.dimen.main_body_text_size_small);
            // Sizes are set in pixels because getDimension already returns pixels.
            tvSurplusNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvCourseNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvCourseAge.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            tvCourseTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            // Without course data, the age row and time text are hidden, but the lesson count and
            // text sizes keep their earlier values.
            llAgeContainer.setVisibility(View.GONE);
            tvCourseTime.setVisibility(View.GONE);
        }
        // With a null purchase, neither the price container nor the badge changes, so they keep
        // their layout or earlier state.
        if (data.purchase != null) {
            View priceContainer = contentView.findViewById(R.id.ll_course_detail_price_container);
            View memberExclusive = contentView.findViewById(R.id.iv_course_detail_member_exclusive);
            // Member-exclusive items swap the price for the badge; the two views are always set
            // opposite to each other.
            if (data.purchase.isMemberExclusive()) {
                priceContainer.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(priceContainer, View.GONE);
                memberExclusive.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(memberExclusive, View.VISIBLE);
            } else {
                priceContainer.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(priceContainer, View.VISIBLE);
                memberExclusive.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(memberExclusive, View.GONE);
            }
        }
    }
}

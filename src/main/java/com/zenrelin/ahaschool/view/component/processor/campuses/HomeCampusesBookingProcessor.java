/*
 * Lists upcoming courses in a RecyclerView with a book or cancel action on each row. The processor
 * owns one list, created in init and refilled in place by setData, so bindData only has to notify
 * the adapter that already holds it. A row action passes a login check, records the row index,
 * logs analytics and hands the course id plus a request type to the listener. The caller is then
 * expected to call updateCourseStatus, which changes that recorded row locally and, for a booking,
 * shows a confirmation dialog. The two steps must happen in that order, because updateCourseStatus
 * finds its row only through the stored index.
 */
package com.zenrelin.ahaschool.view.component.processor.campuses;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.BookingCourseBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.HomeCampusesBookingRecyclerAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearHeadTailSpaceItemDecoration;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;
import com.zenrelin.ahaschool.view.fragment.DialogCourseBookingFragment;
import com.zenrelin.ahaschool.view.widget.ModuleTitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 最新预告功能 , data 类型 List<BookingCourseBean>
 */

public class HomeCampusesBookingProcessor extends BaseViewProcessor<List<BookingCourseBean>> {

    /**
     * Created in init over the processor's own list; null before init, which bindData checks.
     */
    private HomeCampusesBookingRecyclerAdapter recyclerAdapter;
    /**
     * Receives booking requests. When it is null, row actions stop before anything is recorded.
     */
    private OnUpdateCourseStatusListener listener;
    /**
     * Index of the last row whose request was sent to the listener; it stays 0 until the first
     * such click.
     */
    private int clickPosition;

    /**
     * type is 1 for a course that is not booked yet and 2 for one that is, as sent by
     * onCourseBooking.
     */
    public interface OnUpdateCourseStatusListener{
        void onUpdateCourseStatus(String courseId, Integer type);
    }

    public HomeCampusesBookingProcessor(AhaschoolHost ahaschoolHost, View contentView, OnUpdateCourseStatusListener listener) {
        super(ahaschoolHost, contentView);
        this.listener = listener;
    }

    @Override
    protected void init() {
        ModuleTitleLayout moduleTitleLayout = contentView.findViewById(R.id.module_title_layout);
        moduleTitleLayout.setOnRightBtnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            clickMore();
        });

        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        // With no item animator, the notifyItemChanged in updateCourseStatus redraws the row at
        // once, without the default change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new LinearHeadTailSpaceItemDecoration(
                (int)ahaschoolHost.context.getResources().getDimension(R.dimen.activity_margin)));

        // setData clears and refills this list in place, so init must have created it before
        // setData runs.
        data = new ArrayList<>();
        recyclerAdapter = new HomeCampusesBookingRecyclerAdapter(ahaschoolHost.context, data, (bean, position) -> onCourseBooking(position, bean));
        recyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    protected void setData(List<BookingCourseBean> data) {
        // The list is copied element by element, keeping the instance the adapter holds. A null
        // argument leaves the list empty.
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
    }

    @Override
    protected boolean isDataEmpty() {
        return data == null || data.isEmpty();
    }

    @Override
    protected void bindData() {
        if(recyclerAdapter != null){
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 直接改变课程状态, 不重新请求最新数据
     */
    public void updateCourseStatus(boolean isBooking){
        // Any other case assumes clickPosition still indexes the clicked row, so a setData that
        // reorders or shrinks the list before this call would change a different row.
        if(data == null || data.isEmpty()){
            return;
        }
        if(isBooking){
            // The dialog appears only for a new booking and is told whether the clicked course is
            // a member course.
            FragmentController.showDialogFragment(ahaschoolHost.activity.getSupportFragmentManager(), DialogCourseBookingFragment.getInstance(data.get(clickPosition).isMemberCourse()));
        }
        // true marks the row STATUS_BOOKED and false marks it STATUS_UNBOOKED, then only that row
        // is rebound.
        data.get(clickPosition).booking_status = isBooking ? BookingCourseBean.STATUS_BOOKED : BookingCourseBean.STATUS_UNBOOKED;
        recyclerAdapter.notifyItemChanged(clickPosition);
    }

    private void clickMore(){
        EventAnalyticsUtil.onEventFeaturedBookingMoreClick(ahaschoolHost.context.getApplicationContext());
        // Opens the full booking list with the navigation title string and the URL from
        // ConfigInfoManager.
        CommonPageExchange.showCourseBookingWebView(ahaschoolHost, ahaschoolHost.context.getString(R.string.home_campuses_booking_navigation_title),
                ConfigInfoManager.getInstance().getBookingCourseUrl());
    }

    private void onCourseBooking(int position , BookingCourseBean bookingCourseBean){
        // A failed login check shows a toast, and neither the position nor the request is
        // recorded.
        if(!LoginManager.progressIsLoginAndShowPage(ahaschoolHost.activity)){
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
            return;
        }

        // A missing id or listener ends here, before clickPosition changes, so an earlier recorded
        // row is kept.
        if(bookingCourseBean == null || TextUtils.isEmpty(bookingCourseBean.id) || listener == null){
            return;
        }

        // Stored before the listener call so the later updateCourseStatus can find the row.
        clickPosition = position;
        EventAnalyticsUtil.onEventFeaturedBookingButtonClick(ahaschoolHost.context.getApplicationContext(),
                bookingCourseBean.id);
        // For example, a row whose isBooked() is true sends type 2, and any other row sends 1.
        listener.onUpdateCourseStatus(bookingCourseBean.id, bookingCourseBean.isBooked() ? 2 : 1);
    }


}

/*
 * Fills the home study page's short-video row from a HomeStudyNoAuthBean. setData copies the
 * bean's videos into a list the adapter reads directly, and bindData then tells the adapter to
 * redraw. Item taps and the title's right button both open the short-video list page, passing the
 * bean's time_stamp. An item tap also passes the tapped video's id, while the button passes null.
 */
package com.zenrelin.ahaschool.view.component.processor.study;

import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.HomeStudyNoAuthBean;
import com.zenrelin.ahaschool.business.bean.MediaBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.DeviceUtil;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.HomeStudyVideoRecyclerAdapter;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;
import com.zenrelin.ahaschool.view.widget.ModuleTitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐短视频处理
 */
public class HomeStudyVideoProcessor extends BaseViewProcessor<HomeStudyNoAuthBean> {

    /**
     * Created in init, so it stays null if bindData runs before init.
     */
    private HomeStudyVideoRecyclerAdapter recyclerAdapter;
    /**
     * The same list instance is handed to the adapter, so setData must change it in place rather
     * than replace it.
     */
    private List<MediaBean> listDataSet;

    public HomeStudyVideoProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {
        ((ModuleTitleLayout) contentView.findViewById(R.id.module_title_layout)).setOnRightBtnClickListener(v -> onClickAll());

        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // Both dimensions are read once here and captured by the decoration below.
        final int edgeHorizontalMargin = (int) ahaschoolHost.context.getResources().getDimension(R.dimen.activity_margin);
        final int verticalMargin = (int) ahaschoolHost.context.getResources().getDimension(R.dimen.elevation_reserved);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets a left margin and equal top and bottom margins, and only the
                // last adapter position also gets a right margin. With 3 items, only position 2
                // has both left and right set.
                int position = parent.getChildAdapterPosition(view);
                outRect.left = edgeHorizontalMargin;
                outRect.bottom = outRect.top = verticalMargin;
                if (parent.getLayoutManager() != null && position == parent.getLayoutManager().getItemCount() - 1){
                    outRect.right = edgeHorizontalMargin;
                }
            }
        });
        listDataSet = new ArrayList<>();
        // Taps with a null bean are ignored. Otherwise the tap is logged, and the short-video list
        // opens at the tapped video's id, using the time_stamp from the latest setData.
        recyclerAdapter = new HomeStudyVideoRecyclerAdapter(listDataSet, (bean, position) -> {
            if (bean == null) {
                return;
            }
            EventAnalyticsUtil.onEventHomeStudyVideoItem(ahaschoolHost.context.getApplicationContext(), DeviceUtil.getImei(App.getInstance()), bean.title, UserInfoManager.getInstance().getUserInfo().user_id);
            CommonPageExchange.goShortVideoListPage(ahaschoolHost, data.time_stamp, bean.id);
        });
        recyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    protected void setData(HomeStudyNoAuthBean data) {
        // Kept so the click handlers can read time_stamp later.
        this.data = data;
        // Clearing first makes each call replace the previous videos. Null data or a null video
        // list leaves the row empty.
        listDataSet.clear();
        if (data != null && data.videos != null){
            listDataSet.addAll(data.videos);
        }
    }

    @Override
    protected boolean isDataEmpty() {
        return data == null || data.videos == null || data.videos.isEmpty();
    }

    @Override
    protected void bindData() {
        if (recyclerAdapter != null){
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    private void onClickAll(){
        // Taps before any data has arrived do nothing. Passing a null id opens the list without
        // picking a video.
        if (data != null) {
            EventAnalyticsUtil.onEventHomeStudyVideoTotal(ahaschoolHost.context.getApplicationContext(), DeviceUtil.getImei(App.getInstance()), UserInfoManager.getInstance().getUserInfo().user_id);
            CommonPageExchange.goShortVideoListPage(ahaschoolHost, data.time_stamp, null);
        }
    }
}

/*
 * Search result list of audio courses: the adapter reads the shared result list from the base
 * class, and a tapped row with an id logs a search-click event and opens a web page at the audio
 * story course URL that ConfigInfoManager builds from that id.
 */
package com.zenrelin.ahaschool.view.component.processor.search;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.AudioCourseBean;
import com.zenrelin.ahaschool.business.bean.SearchAudioCourseBean;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.SearchResultAudioListAdapter;

import java.util.List;

public class SearchResultAudioListProcessor extends BaseSearchResultListProcessor<SearchAudioCourseBean> {

    public SearchResultAudioListProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The row position is ignored; only the tapped bean is used.
        return new SearchResultAudioListAdapter(data, (bean, position) -> {
            onRecyclerViewClick(bean);
        });
    }

    private void onRecyclerViewClick(AudioCourseBean audioCourseBean) {
        // Rows with a null bean or an empty id are ignored: no event is logged and nothing opens.
        if(audioCourseBean != null && !TextUtils.isEmpty(audioCourseBean.id)){
            EventAnalyticsUtil.onEventSearchResultAudioClick(ahaschoolHost.context.getApplicationContext(), audioCourseBean.id);
            // Opens with an empty title; the URL is built from the course id alone.
            CommonPageExchange.showWebView(ahaschoolHost, "", ConfigInfoManager.getInstance().getAudioStoryCourseUrl(audioCourseBean.id));
        }
    }
}

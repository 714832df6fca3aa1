/*
 * Shows course-detail web content by reusing WebFragment with its own layout. The page address is
 * passed in through the "argumentUrl" argument.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.view.web.WebFragment;

public class CourseDetailWebFragment extends WebFragment {

    public CourseDetailWebFragment() {}

    public static CourseDetailWebFragment getInstance(String url) {
        CourseDetailWebFragment fragment = new CourseDetailWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("argumentUrl", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View rootView) {
        // The base initView runs first, so the base web setup is done before the WebView is
        // resized. The view is then set to full width and its content's height, with a minimum of
        // 300 dp converted to pixels for the screen density.
        super.initView(rootView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WebView webView = rootView.findViewById(R.id.web_view);
        webView.setMinimumHeight(CommonUtil.dip2px(getContext(), 300));
        webView.setLayoutParams(layoutParams);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_course_detail_web;
    }
}

/*
 * Hosts the list of collected short videos. It keeps serverTimestamp across recreation by reading
 * it from and writing it to the saved-state bundle. In initView it wires the toolbar back button
 * and adds a ShortVideoCollectListFragment built with that timestamp to the list container.
 */
package com.zenrelin.ahaschool.view.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.view.fragment.ShortVideoCollectListFragment;

public class ShortVideoCollectActivity extends BaseActivity {

    public final static String ARG_SERVER_TIMESTAMP = "argServerTimestamp";

    private long serverTimestamp;

    @Override
    protected void initPageArguments(@Nullable Bundle savedInstanceState) {
        // With no bundle there is nothing to restore, so serverTimestamp keeps its current value.
        if (savedInstanceState == null) {
            return;
        }
        serverTimestamp = savedInstanceState.getLong(ARG_SERVER_TIMESTAMP);
    }

    @Override
    protected void savePageArguments(@Nullable Bundle outState) {
        if (outState == null) {
            return;
        }
        outState.putLong(ARG_SERVER_TIMESTAMP, serverTimestamp);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_short_video_collect;
    }

    @Override
    protected void initView() {
        super.initView();
        getToolBar().setNavigationOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onBackPressed();
        });
        // The fragment receives whatever timestamp is held when the view is built.
        ShortVideoCollectListFragment shortVideoListFragment = ShortVideoCollectListFragment.getInstance(serverTimestamp);
        FragmentController.addFragment(getSupportFragmentManager(), shortVideoListFragment, R.id.fl_short_video_collect_list_container);
    }

    @Override
    protected String getPageVariable() {
        return "好奇星球-aha想知道我的收藏页";
    }
}

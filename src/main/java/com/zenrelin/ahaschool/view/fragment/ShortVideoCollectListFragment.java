/*
 * Lists the user's collected short videos, paged by the inherited cursor against a server
 * timestamp passed in at creation. When nobody is logged in, it shows a login guide instead of
 * loading. A LoginSuccessfulEvent received over EventBus then reloads the list. The timestamp is
 * kept across state saves under the same "argServerTimeStamp" key that the creation arguments use.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseShortVideoListFragment;
import com.zenrelin.ahaschool.business.bean.ShortMediaBean;
import com.zenrelin.ahaschool.eventbus.LoginSuccessfulEvent;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.presenter.ShortVideoCollectListPresenter;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.view.activity.LoginActivity;
import com.zenrelin.ahaschool.view.activity.ShortVideoCollectActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortVideoCollectListFragment extends BaseShortVideoListFragment<ShortVideoCollectListPresenter> {

    private LinearLayout llLoginGuideContainer;

    public static ShortVideoCollectListFragment getInstance(long timestamp) {
        ShortVideoCollectListFragment fragment = new ShortVideoCollectListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("argServerTimeStamp", timestamp);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initPageArguments(Bundle savedInstanceState) {
        super.initPageArguments(savedInstanceState);
        // Only a saved state overrides the timestamp; without one, the field keeps the value it
        // has after super.initPageArguments.
        if (savedInstanceState != null) {
            serverTimeStamp = savedInstanceState.getLong("argServerTimeStamp");
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        super.savePageArguments(bundle);
        if (bundle != null) {
            bundle.putLong("argServerTimeStamp", serverTimeStamp);
        }
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void initView(View view) {
        // Registers for the login event; the matching unregister is in onDestroy, so each
        // registration has one release.
        EventBusUtil.register(this);
        llLoginGuideContainer = view.findViewById(R.id.ll_short_video_list_login_guide_container);
        llLoginGuideContainer.findViewById(R.id.tv_login_guide_button).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            CommonPageExchange.goLoginPage(new AhaschoolHost(this), LoginActivity.LOGIN_ENTRY_LOGIN, null);
        });
        super.initView(view);
    }

    @Override
    protected void initData() {
        // super.initData runs only for a logged-in user; otherwise only the guide is shown, until
        // onLoginSuccessful calls onReloadData.
        if(!LoginManager.isLogin()){
            llLoginGuideContainer.setVisibility(View.VISIBLE);
        }else{
            llLoginGuideContainer.setVisibility(View.GONE);
            super.initData();
        }
    }

    @Override
    protected void loadData() {
        presenter.getShortVideoCollectList(serverTimeStamp, cursor);
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where onReloadData can update the
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessful(LoginSuccessfulEvent loginSuccessfulEvent) {
        onReloadData();
    }

    @Override
    public void onShareClick(ShortMediaBean shortMediaBean) {
        super.onShareClick(shortMediaBean);
        // The cast requires the host activity to be a ShortVideoCollectActivity; any other host
        // makes it throw ClassCastException.
        showShareDialog(((ShortVideoCollectActivity) getActivity()), shortMediaBean);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_short_video_collect_list;
    }
}

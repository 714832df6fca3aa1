/*
 * Drives the home campuses search bar, which holds a search entry that opens the course search
 * page and an age-category control that shows either a tip icon or the chosen category's name. The
 * chosen category id is kept in shared preferences under "homeCampusesAgeCategoryId".
 * onAgeCategoryChanged writes that id and posts HomeCampusesAgeCategoryChangeEvent only when the
 * id differs, and this class subscribes to that same event to rerun bindData. Login, logout and
 * child-info events set the category from the child's age or clear it. init registers with the
 * event bus and release unregisters, so the two must be paired.
 */
package com.zenrelin.ahaschool.view.component.processor.campuses;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.AgeCategoryBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.eventbus.ChildInfoUpdatedEvent;
import com.zenrelin.ahaschool.eventbus.HomeCampusesAgeCategoryChangeEvent;
import com.zenrelin.ahaschool.eventbus.LoginSuccessfulEvent;
import com.zenrelin.ahaschool.eventbus.LogoutEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;
import com.zenrelin.ahaschool.view.fragment.DialogAgeCategorySelectFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeCampusesSearchFilterProcessor extends BaseViewProcessor<Object> {
    private TextView tvAgeCategory;
    private ImageView ivAgeTips;
    /**
     * Optional hook called after a category picked in the dialog has already been saved.
     */
    private OnRecyclerViewItemClickListener<AgeCategoryBean> onAgeCategorySelectedListener;
    /**
     * Optional hooks run after the built-in action of their view; when one is null, only the
     * built-in action happens.
     */
    private View.OnClickListener onSearchClickListener, onAgeCategoryClickListener, onAgeTipsClickListener;

    public HomeCampusesSearchFilterProcessor(AhaschoolHost ahaschoolHost, View view) {
        super(ahaschoolHost, view);
    }

    @Override
    protected void init() {
        // Without this registration the @Subscribe methods below would never receive events;
        // release undoes it.
        EventBusUtil.register(this);
        ivAgeTips = contentView.findViewById(R.id.iv_home_campuses_search_filter_age_tips);
        // The tip icon and the category label start the same flow through onClickAgeCategory, then
        // each notifies its own outside listener.
        ivAgeTips.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            onClickAgeCategory();
            if (onAgeTipsClickListener != null) {
                onAgeTipsClickListener.onClick(view);
            }
        });
        tvAgeCategory = contentView.findViewById(R.id.tv_home_campuses_search_filter_age_category);
        tvAgeCategory.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            onClickAgeCategory();
            if (onAgeCategoryClickListener != null) {
                onAgeCategoryClickListener.onClick(view);
            }
        });
        contentView
                .findViewById(R.id.ll_home_campuses_search_filter_search)
                .setOnClickListener(
                        view -> {
                            VdsAgent.lambdaOnClick(view);
                            // The search icon view and a transition name string are passed along
                            // with the host when the search page is opened.
                            CommonPageExchange.goCourseSearchPage(
                                    ahaschoolHost,
                                    contentView.findViewById(R.id.iv_home_campuses_search_filter_search),
                                    ahaschoolHost.context.getString(R.string.transition_course_search)
                            );
                            if (onSearchClickListener != null) {
                                onSearchClickListener.onClick(view);
                            }
                        }
                );
        // The keyword label is replaced only when the course config has a non-empty default word;
        // otherwise it keeps its layout text.
        if (!TextUtils.isEmpty(ConfigInfoManager.getInstance().getCourseConfig().default_search_word)) {
            TextView tvSearchKeyword = contentView.findViewById(R.id.tv_home_campuses_search_filter_keyword);
            tvSearchKeyword.setText(ConfigInfoManager.getInstance().getCourseConfig().default_search_word);
        }
    }

    @Override
    protected void bindData() {
        // An empty saved id means no category is chosen, so the tip icon shows and the label
        // hides. If an id is saved but the config no longer knows it, the label is shown but keeps
        // its previous text.
        String savedAgeCategoryId = SharedPreferenceManager.getString(ahaschoolHost.context.getApplicationContext(), "homeCampusesAgeCategoryId");
        if (TextUtils.isEmpty(savedAgeCategoryId)) {
            ivAgeTips.setVisibility(View.VISIBLE);
            tvAgeCategory.setVisibility(View.GONE);
        } else {
            ivAgeTips.setVisibility(View.GONE);
            tvAgeCategory.setVisibility(View.VISIBLE);
            AgeCategoryBean ageCategoryBean = ConfigInfoManager.getInstance().getCourseConfig().getAgeCategoryById(savedAgeCategoryId);
            if (ageCategoryBean != null) {
                tvAgeCategory.setText(ageCategoryBean.name);
            }
        }
    }

    @Override
    protected boolean isDataEmpty() {
        // This bar takes no data, so it always reports itself as not empty.
        return false;
    }

    @Override
    public void release() {
        super.release();
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildInfoUpdatedEvent(ChildInfoUpdatedEvent childInfoUpdatedEvent) {
        // After child info changes, the category is worked out from the child's age; storage and
        // the rebind event change only if the resulting id differs from the saved one.
        onAgeCategoryChanged(ConfigInfoManager.getInstance().getCourseConfig().getAgeCategoryByAge(UserInfoManager.getInstance().getUserChildInfo().age));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessfulEvent(LoginSuccessfulEvent loginSuccessfulEvent) {
        onAgeCategoryChanged(ConfigInfoManager.getInstance().getCourseConfig().getAgeCategoryByAge(UserInfoManager.getInstance().getUserChildInfo().age));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeCampusesAgeCategoryChangeEvent(HomeCampusesAgeCategoryChangeEvent ageCategoryChangeEvent) {
        bindData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        // Logout passes null, which becomes an empty id, so a saved category is cleared and the
        // bar falls back to the tip icon.
        onAgeCategoryChanged(null);
    }

    public void setOnAgeCategoryClickListener(View.OnClickListener onAgeCategoryClickListener) {
        this.onAgeCategoryClickListener = onAgeCategoryClickListener;
    }

    public void setOnAgeCategorySelectedListener(OnRecyclerViewItemClickListener<AgeCategoryBean> onAgeCategorySelectedListener) {
        this.onAgeCategorySelectedListener = onAgeCategorySelectedListener;
    }

    public void setOnAgeTipsClickListener(View.OnClickListener onAgeTipsClickListener) {
        this.onAgeTipsClickListener = onAgeTipsClickListener;
    }

    public void setOnSearchClickListener(View.OnClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }

    /**
     * Example: if the saved id is "3" and the new bean's id is "3", nothing is written or posted.
     * If the saved id is "3" and the bean is null, "" is written and the event is posted, so every
     * subscriber refreshes, including this one through bindData.
     */
    private void onAgeCategoryChanged(AgeCategoryBean selectedAgeCategoryBean) {
        String savedAgeCategoryId = SharedPreferenceManager.getString(ahaschoolHost.context.getApplicationContext(), "homeCampusesAgeCategoryId");
        String newAgeCategoryId = selectedAgeCategoryBean != null ? selectedAgeCategoryBean.id : "";
        if (!TextUtils.equals(newAgeCategoryId, savedAgeCategoryId)) {
            SharedPreferenceManager.putString(ahaschoolHost.context.getApplicationContext(), "homeCampusesAgeCategoryId", newAgeCategoryId);
            EventBus.getDefault().post(new HomeCampusesAgeCategoryChangeEvent());
        }
    }

    private void showAgeCategorySelectDialog() {
        // The dialog is given the currently saved id when it is built.
        DialogAgeCategorySelectFragment ageCategorySelect =
                DialogAgeCategorySelectFragment.getInstance(SharedPreferenceManager.getString(
                        ahaschoolHost.context.getApplicationContext(),
                        "homeCampusesAgeCategoryId")
                );
        // The pick is saved, and the change event is posted if needed, before the outside listener
        // is told, so that listener already sees the new stored id.
        ageCategorySelect.setOnItemClickListener((v, position) -> {
            onAgeCategoryChanged(v);
            if (onAgeCategorySelectedListener != null) {
                onAgeCategorySelectedListener.onRecyclerViewClick(v, position);
            }
        });
        // Shown through the host fragment's child fragment manager, so ahaschoolHost.fragment must
        // be set when this runs.
        FragmentController.showDialogFragment(ahaschoolHost.fragment.getChildFragmentManager(), ageCategorySelect);
    }

    private void onClickAgeCategory() {
        // A logged-in user without child info goes to the child profile editor instead of the
        // dialog. When the login check fails, this method itself only shows the "login first"
        // toast.
        if (LoginManager.progressIsLoginAndShowPage(ahaschoolHost.activity)) {
            if (UserInfoManager.getInstance().hasChildInfo()) {
                showAgeCategorySelectDialog();
            } else {
                CommonPageExchange.goEditChildProfilePage(ahaschoolHost, null, null);
            }
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
        }
    }
}

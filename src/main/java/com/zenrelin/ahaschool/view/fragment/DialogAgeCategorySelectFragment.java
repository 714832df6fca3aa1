/*
 * Dialog that shows the configured age categories in a grid and marks the one whose id it was
 * created with. A tap passes the chosen category and its position to the listener set from
 * outside, then closes the dialog. The checked id survives recreation through the arguments and
 * saved state.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseDialogFragment;
import com.zenrelin.ahaschool.business.bean.AgeCategoryBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.view.adapter.DialogHomeCampusesAgeCategoryRecyclerAdapter;
import com.zenrelin.ahaschool.view.adapter.component.GridEquivalentSpaceItemDecoration;

import java.util.List;

public class DialogAgeCategorySelectFragment extends BaseDialogFragment {

    private static final String ARG_CHECKED_ID = "argCheckedId";

    private String checkedId;
    /**
     * Not saved in the bundle, so after recreation it is null until setOnItemClickListener is
     * called again. Until then a tap only closes the dialog.
     */
    private OnRecyclerViewItemClickListener<AgeCategoryBean> onItemClickListener;

    public static DialogAgeCategorySelectFragment getInstance(String checkedId) {
        DialogAgeCategorySelectFragment instance = new DialogAgeCategorySelectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CHECKED_ID, checkedId);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void initPageArguments(Bundle arguments) {
        super.initPageArguments(arguments);
        if (arguments != null) {
            checkedId = arguments.getString(ARG_CHECKED_ID);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        super.savePageArguments(outState);
        if (outState != null) {
            outState.putString(ARG_CHECKED_ID, checkedId);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_age_category_select;
    }

    @Override
    public void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Turns off item change animations for the grid.
        recyclerView.setItemAnimator(null);
        // Spacing between cells comes from the list_item_divider_space dimension.
        recyclerView.addItemDecoration(new GridEquivalentSpaceItemDecoration(2, (int) getResources().getDimension(R.dimen.list_item_divider_space), false));
        List<AgeCategoryBean> ageCategoryBeanList = ConfigInfoManager.getInstance().getCourseConfig().getAgeLabelList(false);
        // checkedId may be null if the dialog was built without arguments. The adapter receives it
        // as is.
        DialogHomeCampusesAgeCategoryRecyclerAdapter recyclerAdapter = new DialogHomeCampusesAgeCategoryRecyclerAdapter(ageCategoryBeanList, checkedId, (data, position) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onRecyclerViewClick(data, position);
            }
            // Dismisses whether or not a listener was set. dismissAllowingStateLoss lets the
            // dialog close even after the host has saved its state.
            dismissAllowingStateLoss();
        });
        recyclerView.setAdapter(recyclerAdapter);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<AgeCategoryBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}

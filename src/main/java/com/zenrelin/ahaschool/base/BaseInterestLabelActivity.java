/*
 * Shows interest labels as tags in a flow layout and tracks the selected positions, enabling save
 * only once at least five are chosen and refusing new picks once ten are selected. initView finds
 * the count text and save button, creates the empty selection set and then builds the adapter over
 * labelList. Subclasses supply the labels and decide in progressPageChange what saving does. The
 * selection listener replaces selectedHashSet with the layout's set, and the tag click listener
 * reads that set to enforce the upper limit.
 */
package com.zenrelin.ahaschool.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.InterestLabelBean;
import com.zenrelin.ahaschool.framework.App;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseInterestLabelActivity<T extends BasePresenter> extends BaseLoginActivity<T> {
    protected TextView tvChooseLabelNum;
    protected TextView tvSave;
    /**
     * Positions of the currently selected tags, replaced by the set the flow layout reports on
     * each selection change.
     */
    protected Set<Integer> selectedHashSet;
    protected List<InterestLabelBean> labelList = new ArrayList<>();
    protected TagAdapter<InterestLabelBean> adapter;

    @Override
    protected void initView() {
        super.initView();
        // Created before initFlowLayout so the click listener never reads a null set.
        selectedHashSet = new HashSet<>();
        tvChooseLabelNum = findViewById(R.id.tv_choose_label_num);
        tvSave = findViewById(R.id.tv_save);
        tvSave.setOnClickListener(v -> progressPageChange());
        getToolBar().setNavigationOnClickListener(v -> onBackPressed());
        initFlowLayout();
    }


    @Override
    public void onBackPressed() {
        ActivityCompat.finishAfterTransition(this);
    }

    protected abstract void progressPageChange();

    private void initFlowLayout() {
        /*初始化flowlayout*/
        TagFlowLayout flowLayout = findViewById(R.id.flow_layout);
        final int[] backgroundResource = new int[]{
                R.drawable.child_interest_checked_bg_type1,
                R.drawable.child_interest_checked_bg_type2,
                R.drawable.child_interest_checked_bg_type3,
                R.drawable.child_interest_checked_bg_type4,
                R.drawable.child_interest_checked_bg_type5};
        adapter = new TagAdapter<InterestLabelBean>(labelList) {
            @Override
            public View getView(FlowLayout parent, int position, InterestLabelBean bean) {
                View item = getLayoutInflater().inflate(R.layout.item_edit_interest_tag, null);
                // Picks a checked background from the label's num: null gives index 0, num 3 gives
                // index 2, and num 8 gives 7, which is clamped to the last index 4.
                int bgPostion = bean.num != null ? bean.num - 1 : 0;
                bgPostion = bgPostion > backgroundResource.length -1 ? backgroundResource.length -1 : bgPostion;
                item.setBackgroundResource(backgroundResource[bgPostion]);
                TextView tvLabel = item.findViewById(R.id.tv_label);
                tvLabel.setSelected(bean.isLabelSelect());
                tvLabel.setText(bean.label_name);
                ImageView ivLabelIcon = item.findViewById(R.id.iv_label_icon);
                ivLabelIcon.setImageResource(bean.isLabelSelect() ? R.drawable.edit_interest_label_choose : R.drawable.edit_interest_label_add);
                return item;
            }
        };
        flowLayout.setAdapter(adapter);
        flowLayout.setOnSelectListener(selectPosSet -> {
            selectedHashSet = selectPosSet;
            // Fewer than five selected disables save and shows the minimum-count message in red;
            // for example 4 stays disabled, while 5 enables save and shows the count 5 in black.
            boolean isDisable = selectedHashSet.size() < 5;
            tvSave.setEnabled(!isDisable);
            tvChooseLabelNum.setTextColor(isDisable ? ContextCompat.getColor(this, R.color.text_red) : ContextCompat.getColor(this, R.color.text_black));
            tvChooseLabelNum.setText(isDisable ? getString(R.string.edit_interest_minimum_num) : getString(R.string.edit_interest_already_choose_num, selectPosSet.size()));
        });
        //点击标签
        flowLayout.setOnTagClickListener((view, position, parent) -> {
            // Lets the click through when the tag is already selected, so it can be deselected, or
            // when the set does not hold exactly ten; tapping an unselected tag while ten are
            // selected shows the maximum toast instead.
            if (selectedHashSet.contains(position) || selectedHashSet.size() != 10) {
                TagView tagView = (TagView) view;
                if (tagView != null) {
                    TextView tvLabel = tagView.findViewById(R.id.tv_label);
                    // Keeps the text's selected state and the add or choose icon in step with the
                    // tag's checked state.
                    tvLabel.setSelected(tagView.isChecked());
                    ImageView ivLabelIcon = tagView.findViewById(R.id.iv_label_icon);
                    ivLabelIcon.setImageResource(tagView.isChecked() ? R.drawable.edit_interest_label_choose : R.drawable.edit_interest_label_add);
                }

            } else {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.edit_interest_cant_beyond_max);
            }
            return true;
        });
    }
}

/*
 * Shows a short list of users who applied for a product, a sales count line, and a tap target that
 * opens a service explanation dialog. init builds the RecyclerView once around a list owned here.
 * Each bindData refills that same list from the product detail and notifies the adapter, so the
 * adapter is never replaced.
 */
package com.zenrelin.ahaschool.view.component.processor.coursedetail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.CourseApplyUserBean;
import com.zenrelin.ahaschool.business.bean.ProductDetailBean;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.view.adapter.CourseDetailApplyUserRecyclerAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearLastItemSpaceItemDecoration;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;
import com.zenrelin.ahaschool.view.fragment.DialogCourseDetailServerExplainFragment;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailApplyUserProcessor extends BaseViewProcessor<ProductDetailBean> {
    private List<CourseApplyUserBean> dataSet;
    private CourseDetailApplyUserRecyclerAdapter adapter;

    public CourseDetailApplyUserProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {
        // The adapter holds this list instance, so bindData must clear and refill it rather than
        // assign a new list.
        dataSet = new ArrayList<>();
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        // The small text spacing dimension is passed negated to the last-item decoration.
        recyclerView.addItemDecoration(new LinearLastItemSpaceItemDecoration(-(int) ahaschoolHost.context.getResources().getDimension(R.dimen.text_spacing_small)));
        adapter = new CourseDetailApplyUserRecyclerAdapter(dataSet);
        recyclerView.setAdapter(adapter);
        contentView.findViewById(R.id.tv_course_detail_server).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            DialogCourseDetailServerExplainFragment dialogFragment = DialogCourseDetailServerExplainFragment.getInstance();
            FragmentController.showDialogFragment(ahaschoolHost.activity.getSupportFragmentManager(), dialogFragment);
        });
    }

    @Override
    protected void setData(ProductDetailBean bean) {
        this.data = bean;
    }

    @Override
    protected boolean isDataEmpty() {
        // A null users list counts as empty, while an empty list still binds and simply clears the
        // row.
        return data == null || data.users == null;
    }

    @Override
    protected void bindData() {
        dataSet.clear();
        // Copies at most four users: the loop stops after i = 3, so seven users yield indexes 0 to
        // 3 and two users yield 0 and 1.
        for (int i = 0 ; i < data.users.size() && i <= 3; i++){
            dataSet.add(data.users.get(i));
        }
        TextView tvPerson = contentView.findViewById(R.id.tv_course_detail_person);
        // The count comes from product.sale_count; without a product the line is hidden while the
        // users still show.
        if (data.product != null) {
            tvPerson.setVisibility(View.VISIBLE);
            tvPerson.setText(ahaschoolHost.activity.getString(R.string.course_detail_person_num, data.product.sale_count));
        } else {
            tvPerson.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

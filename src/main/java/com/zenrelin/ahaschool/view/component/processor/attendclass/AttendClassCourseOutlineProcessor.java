/*
 * Hosts a course's chapter outline in a fragment placed in the content view's container. The first
 * bind creates and attaches the fragment, and later binds hand the new chapter list to that same
 * instance.
 */
package com.zenrelin.ahaschool.view.component.processor.attendclass;

import android.view.View;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.CourseDetailBean;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;
import com.zenrelin.ahaschool.view.fragment.AttendClassCourseOutlineFragment;

public class AttendClassCourseOutlineProcessor extends BaseViewProcessor<CourseDetailBean> {

    /**
     * Created lazily on the first bindData and reused afterwards; null until then.
     */
    private AttendClassCourseOutlineFragment attendClassCourseOutlineFragment;

    public AttendClassCourseOutlineProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void bindData() {
        // Reusing the existing fragment keeps repeated binds from attaching a second fragment to
        // the same container.
        if(attendClassCourseOutlineFragment == null){
            attendClassCourseOutlineFragment = AttendClassCourseOutlineFragment.getInstance(data.chapters);
            FragmentController.initFragment(ahaschoolHost.activity.getSupportFragmentManager(), attendClassCourseOutlineFragment, R.id.fl_attend_class_fragment_container);
        }else{
            attendClassCourseOutlineFragment.notifyDataSetChanged(data.chapters);
        }
    }

}

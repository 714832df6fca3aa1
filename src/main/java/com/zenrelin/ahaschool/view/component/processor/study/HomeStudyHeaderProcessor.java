/*
 * Drives the collapsing study-page header, which shows the child's name and avatar plus an action
 * menu with a course-update item and a Q&A item. While the app bar collapses, an offset listener
 * shrinks the text and avatar and shifts the content. When the user is logged in, bindData shows
 * the child info and marks a menu icon as checked when its timestamp in data is newer than a
 * last-view time stored in MetaTableManager. Tapping a menu item opens its page, stores the
 * current time as that last-view value and recomputes the icon. init must run before bindData,
 * because the menu items are looked up there.
 */
package com.zenrelin.ahaschool.view.component.processor.study;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.appbar.AppBarLayout;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.ChildInfoBean;
import com.zenrelin.ahaschool.business.bean.HomeStudyBean;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.view.component.CircleTransformation;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;

public class HomeStudyHeaderProcessor extends BaseViewProcessor<HomeStudyBean> {

    private FrameLayout flHeaderContainer;
    private LinearLayout llContentContainer;
    private TextView tvHeaderText, tvHeaderMemberText;
    private ImageView ivHeaderImage;
    private MenuItem courseUpdateMenuItem, myQAMenuItem;

    public HomeStudyHeaderProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {
        flHeaderContainer = contentView.findViewById(R.id.fl_home_study_header_container);
        llContentContainer = contentView.findViewById(R.id.ll_home_study_header_content_container);
        tvHeaderText = contentView.findViewById(R.id.tv_home_study_header_text);
        tvHeaderMemberText = contentView.findViewById(R.id.tv_home_study_header_member_text);
        ivHeaderImage = contentView.findViewById(R.id.iv_home_study_header_image);
        initParallaxHeader();
        initActionMenuView();
    }

    @Override
    protected void setData(HomeStudyBean data) {
        // The bean is kept as given and may be null; bindData then treats both timestamps as
        // absent.
        this.data = data;
    }

    @Override
    protected boolean isDataEmpty() {
        // Always reports data as present, because bindData handles both a logged-out user and a
        // null bean.
        return false;
    }

    @Override
    protected void bindData() {
        if (!LoginManager.isLogin()) {
            // A visitor gets the placeholder name and gray avatar, and both menu icons stay normal
            // whatever timestamps are stored.
            tvHeaderText.setText(ahaschoolHost.context.getString(R.string.home_personal_visitor_username));
            ivHeaderImage.setImageResource(R.drawable.common_child_avatar_gray);
            courseUpdateMenuItem.setIcon(R.drawable.home_study_menu_course_update_icon_normal);
            myQAMenuItem.setIcon(R.drawable.home_study_menu_my_qa_icon_normal);
        } else {
            tvHeaderMemberText.setVisibility(View.GONE);
            ChildInfoBean childInfo = UserInfoManager.getInstance().getUserChildInfo();
            if (null != childInfo) {
                // An empty child name falls back to a hint string rather than leaving the header
                // blank.
                tvHeaderText.setText(TextUtils.isEmpty(childInfo.name) ? ahaschoolHost.context.getString(R.string.home_study_no_child_info_tips) : childInfo.name);
                PictureUtil.loadNetPictureToImageView(ivHeaderImage, childInfo.avatar, "5", R.drawable.common_child_avatar_gray, new CircleTransformation());
            } else {
                tvHeaderText.setText(R.string.home_study_no_child_info_tips);
                ivHeaderImage.setImageResource(R.drawable.common_child_avatar_gray);
            }
            // With null data both timestamps are null, which leaves both icons in their normal
            // state.
            progressCourseMenuIcon(null != data ? data.update_course_timestamp : null);
            progressMyQAMenuIcon(null != data ? data.follow_timestamp : null);
        }
    }

    @Override
    protected void setContentViewVisibility(int visibility) {
        // Only the inner container is hidden or shown, and the offset listener skips its scaling
        // work while that container is not visible.
        flHeaderContainer.setVisibility(visibility);
    }

    private void initParallaxHeader() {
        // These dimensions are read once and captured by the listener below, so they are not
        // looked up again on every scroll.
        final float headerMaxHeight = ahaschoolHost.context.getResources().getDimension(R.dimen.home_parallax_header_max_height);
        final float headerContentHeight = ahaschoolHost.context.getResources().getDimension(R.dimen.home_parallax_header_content_height);
        final float maxAvatarSize = ahaschoolHost.context.getResources().getDimension(R.dimen.home_parallax_header_avatar_max_size);
        final float minFontSize = ahaschoolHost.context.getResources().getDimensionPixelSize(R.dimen.home_parallax_header_text_min_size);
        // Scale the title text and avatar with the visible header height while collapsing
        ((AppBarLayout) contentView).addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (flHeaderContainer.getVisibility() != View.VISIBLE) {
                return;
            }
            // headerVisibility is how much of the header is still on screen. Example with max
            // height 200 and offset -80: 120 remains, the text size becomes
            // minFontSize*120/contentHeight, and the avatar becomes 120/200, or 60%, of its
            // maximum size.
            float headerVisibility = headerMaxHeight - Math.abs(verticalOffset);
            tvHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, minFontSize * (headerVisibility / headerContentHeight));
            int newSize = (int) (maxAvatarSize * (headerVisibility / headerMaxHeight));
            ivHeaderImage.getLayoutParams().width = newSize;
            ivHeaderImage.getLayoutParams().height = newSize;
            // With content height 100, the same example gives 60-50+80=90, which moves the content
            // down by the collapsed amount and keeps it centred in the visible 120.
            llContentContainer.setTranslationY(headerVisibility / 2 - headerContentHeight / 2 - verticalOffset);
        });
    }

    private void initActionMenuView() {
        ActionMenuView actionMenuView = contentView.findViewById(R.id.action_menu_view);
        // The items are inflated into the ActionMenuView's own menu, and the two items are then
        // looked up in that menu and kept for setting their icons.
        ahaschoolHost.activity.getMenuInflater().inflate(R.menu.home_study_header_menu, actionMenuView.getMenu());
        actionMenuView.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.home_study_menu_course_update:
                    goCourseUpdateProgressPage();
                    break;
                case R.id.home_study_menu_my_qa:
                    goMyQAQuestionListPage();
                    break;
            }
            return false;
        });
        courseUpdateMenuItem = actionMenuView.getMenu().findItem(R.id.home_study_menu_course_update);
        myQAMenuItem = actionMenuView.getMenu().findItem(R.id.home_study_menu_my_qa);
    }

    /**
     * The icon is checked when the latest timestamp is newer than the stored value, or, when
     * nothing is stored yet, when the latest timestamp is positive. Examples: stored "1000" and
     * latest 1200 give checked; nothing stored and latest 0 give normal; a null latest always
     * gives normal. The stored value is parsed as a long, in whole seconds as written by
     * goCourseUpdateProgressPage.
     */
    private void progressCourseMenuIcon(Long latestUpdateTimeStamp) {
        String lastViewDataUpdateTimeStamp = MetaTableManager.getValueByKey("home_class_room_course_update_time");
        boolean hasUpdate = false;
        if (!TextUtils.isEmpty(lastViewDataUpdateTimeStamp) && null != latestUpdateTimeStamp && latestUpdateTimeStamp > Long.parseLong(lastViewDataUpdateTimeStamp)) {
            hasUpdate = true;
        } else if (TextUtils.isEmpty(lastViewDataUpdateTimeStamp) && null != latestUpdateTimeStamp && latestUpdateTimeStamp > 0) {
            hasUpdate = true;
        }
        courseUpdateMenuItem.setIcon(hasUpdate ? R.drawable.home_study_menu_course_update_icon_checked : R.drawable.home_study_menu_course_update_icon_normal);
    }

    /**
     * Uses the same rule as progressCourseMenuIcon, but with the Q&A key and Q&A icons.
     */
    private void progressMyQAMenuIcon(Long latestUpdateTimeStamp) {
        String lastViewDataUpdateTimeStamp = MetaTableManager.getValueByKey("home_class_room_my_qa_update_time");
        boolean hasUpdate = false;
        if (!TextUtils.isEmpty(lastViewDataUpdateTimeStamp) && null != latestUpdateTimeStamp && latestUpdateTimeStamp > Long.parseLong(lastViewDataUpdateTimeStamp)) {
            hasUpdate = true;
        } else if (TextUtils.isEmpty(lastViewDataUpdateTimeStamp) && null != latestUpdateTimeStamp && latestUpdateTimeStamp > 0) {
            hasUpdate = true;
        }
        myQAMenuItem.setIcon(hasUpdate ? R.drawable.home_study_menu_my_qa_icon_checked : R.drawable.home_study_menu_my_qa_icon_normal);
    }

    private void goCourseUpdateProgressPage() {
        // When the login check fails, only a toast is shown, and neither the page nor the stored
        // time changes.
        if (!LoginManager.progressIsLoginAndShowPage(ahaschoolHost.activity)) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
            return;
        }
        CommonPageExchange.goCourseUpdateProgressPage(ahaschoolHost);
        // Storing the current time in seconds marks what the user has now seen, so the recompute
        // below compares the data's timestamp against this new value.
        MetaTableManager.update("home_class_room_course_update_time", String.valueOf(System.currentTimeMillis() / 1000));
        if (null != data) {
            progressCourseMenuIcon(data.update_course_timestamp);
        }
    }

    private void goMyQAQuestionListPage() {
        if (!LoginManager.progressIsLoginAndShowPage(ahaschoolHost.activity)) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
            return;
        }
        CommonPageExchange.goMyQAQuestionListPage(ahaschoolHost);
        // Stores the current time as the Q&A last-view value, and the recompute below compares
        // follow_timestamp against it.
        MetaTableManager.update("home_class_room_my_qa_update_time", String.valueOf(System.currentTimeMillis() / 1000));
        if (null != data) {
            progressMyQAMenuIcon(data.follow_timestamp);
        }
    }
}

/*
 * Shows one Q&A question with a paged, sortable list of its answers, inside a
 * CourseVideoPlayActivity. Loading runs in a chain. initData asks the presenter for the question.
 * getQuestionDetailSuccessful stores the bean, builds the list and header, then requests the first
 * answer page. The answer callbacks merge pages using the server's cursor. Follow, thumb-up, sort
 * and post-answer actions change views and counts on the screen first, then call the presenter. On
 * destroy, the bean with those edits goes to any registered OnDestroyCallBack.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.base.BaseMvpFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.business.bean.PictureBean;
import com.zenrelin.ahaschool.business.bean.QaAnswerBean;
import com.zenrelin.ahaschool.business.bean.QaQuestionBean;
import com.zenrelin.ahaschool.business.response.QaAnswerListResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.presenter.QaQuestionDetailPresenter;
import com.zenrelin.ahaschool.presenter.contract.QaQuestionDetailContract;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.NotificationOnOffUtil;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.view.activity.CourseVideoPlayActivity;
import com.zenrelin.ahaschool.view.adapter.QaQuestionDetailRecyclerAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearSpaceItemDecoration;
import com.zenrelin.ahaschool.view.component.CircleTransformation;
import com.zenrelin.ahaschool.view.widget.AhaschoolSwipeRefreshLayout;
import com.zenrelin.ahaschool.view.widget.CenterImageSpan;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class QaQuestionDetailFragment extends BaseMvpFragment<QaQuestionDetailPresenter> implements QaQuestionDetailContract.View {

    /**
     * savePageArguments writes under the same three keys that getInstance and initPageArguments
     * use, so saved state reads back the same way.
     */
    private static final String ARG_QUESTION_ID = "argQuestionId";
    private static final String ARG_ROOM_ID = "argRoomId";
    private static final String ARG_VIDEO_GROUP_ID = "argVideoGroupId";
    private SwipeRecyclerView recyclerView;
    private AhaschoolSwipeRefreshLayout swipeRefreshLayout;
    private TextView tvFollow, tvSort, tvAnswerCount;
    private QaQuestionBean qaQuestionBean;
    private QaQuestionDetailRecyclerAdapter recyclerAdapter;
    private String questionId;
    private String roomId;
    private String videoGroupId;
    /**
     * Paging token from the last answer response. When it is null or empty, the next response is
     * treated as a first page and replaces the list instead of appending to it.
     */
    private String cursor;
    /**
     * Shared by reference with the adapter. It is changed in place, and the adapter is then told
     * with notifyDataSetChanged, so it must not be swapped for a new list.
     */
    private List<QaAnswerBean> answerDataSet;
    /**
     * These ids match sortItems by position: id "n" sits at index n-1. The sort dialog relies on
     * this to map between its checked index and currentSort.
     */
    private final String[] SORT_ITEMS_IDS = new String[]{"1", "2", "3"};
    private String[] sortItems;
    private String currentSort = SORT_ITEMS_IDS[0];
    private OnDestroyCallBack onDestroyCallBack;

    /**
     * Puts the three ids into the fragment arguments so they are read back through
     * initPageArguments.
     */
    public static QaQuestionDetailFragment getInstance(String questionId, String roomId, String videoGroupId) {
        QaQuestionDetailFragment fragment = new QaQuestionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_QUESTION_ID, questionId);
        bundle.putString(ARG_ROOM_ID, roomId);
        bundle.putString(ARG_VIDEO_GROUP_ID, videoGroupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPageArguments(Bundle pageArguments) {
        // With no arguments, all three ids stay null and are passed to the presenter as null.
        if (pageArguments == null) {
            return;
        }
        questionId = pageArguments.getString(ARG_QUESTION_ID);
        roomId = pageArguments.getString(ARG_ROOM_ID);
        videoGroupId = pageArguments.getString(ARG_VIDEO_GROUP_ID);
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        if (outState == null) {
            return;
        }
        outState.putString(ARG_QUESTION_ID, questionId);
        outState.putString(ARG_ROOM_ID, roomId);
        outState.putString(ARG_VIDEO_GROUP_ID, videoGroupId);
    }

    /**
     * Sets up only the close and answer buttons here. The recycler view, refresh layout and header
     * wait for initAnswerList, because they need the loaded question.
     */
    @Override
    public void initView(View v) {
        answerDataSet = new ArrayList<>();
        sortItems = getResources().getStringArray(R.array.dialog_qa_answer_sort_items);
        v.findViewById(R.id.iv_qa_question_detail_close).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            closeCurrentPage();
        });
        v.findViewById(R.id.ll_qa_detail_answer_container).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            showPostAnswerFragment();
        });
    }

    @Override
    public Integer getInAnimation() {
        return R.anim.anim_translate_bottom_in_short;
    }

    @Override
    public Integer getOutAnimation() {
        return R.anim.anim_translate_top_out_short;
    }

    /**
     * Shows the loading view, which stays up until an answer-list result or a failure arrives.
     */
    @Override
    protected void initData() {
        super.initData();
        showLoadingView();
        presenter.getQuestionDetail(questionId, roomId);
    }

    /**
     * Reload repeats the whole chain from the question detail, not just the answer list.
     */
    @Override
    protected void onReloadData() {
        showLoadingView();
        presenter.getQuestionDetail(questionId, roomId);
    }

    @Override
    public void onDestroy() {
        // Reports nothing if the question never loaded. The callback runs before super.onDestroy,
        // while the bean still holds the counts changed on this page.
        if (onDestroyCallBack != null && qaQuestionBean != null) {
            onDestroyCallBack.callBack(qaQuestionBean);
        }
        super.onDestroy();
    }

    /**
     * recyclerView, swipeRefreshLayout and the header TextViews are only created here, through
     * initAnswerList. The answer callbacks and click handlers that use them assume this success
     * has already happened.
     */
    @Override
    public void getQuestionDetailSuccessful(QaQuestionBean qaQuestionBean) {
        if (qaQuestionBean != null) {
            this.qaQuestionBean = qaQuestionBean;
            initAnswerList();
            // On first load the cursor is still null, so the response is handled as page one.
            presenter.getAnswerList(roomId, questionId, currentSort, cursor, videoGroupId);
        } else {
            // A null question shows the no-network empty view with a blank message.
            hideLoadingView();
            showEmptyDataView(R.drawable.common_no_net_icon, "");
        }
    }

    @Override
    public void getQuestionDetailFail(String errorMsg) {
        hideLoadingView();
        showEmptyDataView(R.drawable.common_no_net_icon, errorMsg);
    }

    @Override
    public void getAnswerListSuccessful(QaAnswerListResponse qaListResponse) {
        // A null response stops the spinners but leaves the list and the load-more state as they
        // were.
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);
        if (qaListResponse != null) {
            // This check must run before the cursor is overwritten below. It reads the cursor that
            // was sent with this request. Example: loadData sends "", the list is cleared, and the
            // response cursor "abc" is stored. A load-more then sends "abc", and its items are
            // appended.
            if (TextUtils.isEmpty(cursor)) {
                answerDataSet.clear();
            }
            this.cursor = qaListResponse.cursor;
            // The second argument tells the list whether a next cursor came back. An empty cursor
            // on the last page ends paging.
            recyclerView.loadMoreFinish(false, !TextUtils.isEmpty(qaListResponse.cursor));
            if (qaListResponse.data != null && !qaListResponse.data.isEmpty()) {
                answerDataSet.addAll(qaListResponse.data);
            }
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getAnswerListFail() {
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);
        // More loading stays open only if a cursor from an earlier page is still held.
        recyclerView.loadMoreFinish(false, !TextUtils.isEmpty(cursor));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_qa_question_detail;
    }

    /**
     * 回答发布成功回调
     */
    public void onPostAnswerSuccessful() {
        // Increments answer_num in the bean before formatting, so a count of 4 shows as 5 and the
        // bean keeps the new value.
        tvAnswerCount.setText(getString(R.string.room_qa_question_detail_fragment_ask_num, String.valueOf(++qaQuestionBean.answer_num)));
        // Goes back to the default sort and reloads from the first page, so the new answer shows
        // up in the refreshed list.
        tvSort.setText(sortItems[0]);
        currentSort = SORT_ITEMS_IDS[0];
        loadData();
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideKeyBoard();
        }
        // Posting an answer marks the question as followed: status 1, follow count plus one. Only
        // the local state and label change; no followQa request is made here.
        if (!tvFollow.isSelected()) {
            tvFollow.setSelected(true);
            tvFollow.setText(getString(R.string.followed_text));
            qaQuestionBean.follow_status = 1;
            qaQuestionBean.follow_num++;
        }
    }

    public void setOnDestroyCallBack(OnDestroyCallBack onDestroyCallBack) {
        this.onDestroyCallBack = onDestroyCallBack;
    }

    /**
     * Resetting the cursor to "" makes getAnswerListSuccessful clear the list before adding the
     * response, so refresh and re-sort start from page one.
     */
    private void loadData() {
        cursor = "";
        presenter.getAnswerList(roomId, questionId, currentSort, cursor, videoGroupId);
    }

    private void initAnswerList() {
        // Leaves all list views null if the fragment's view is already gone.
        if (getView() == null) {
            return;
        }
        recyclerView = getView().findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration((int) getResources().getDimension(R.dimen.text_spacing_small)));
        View headerView = getLayoutInflater().inflate(R.layout.view_qa_question_detail_answer_header, recyclerView, false);
        initQuestionHeaderView(headerView);
        // The header takes layout position 0, so answer i sits at position i+1. doThumb depends on
        // this offset.
        recyclerView.addHeaderView(headerView);
        recyclerAdapter = new QaQuestionDetailRecyclerAdapter(getContext(), answerDataSet,
                (data, thumbUpStatus) -> doThumb(data, thumbUpStatus),
                (data, index) -> onAnswerPicClick(data));
        recyclerView.setAdapter(recyclerAdapter);
        // Load-more sends the current cursor and sort, so each page continues from the last
        // response.
        recyclerView.setLoadMoreListener(() -> presenter.getAnswerList(roomId, questionId, currentSort, cursor, videoGroupId));
        swipeRefreshLayout = getView().findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this::loadData);
    }

    /**
     * Needs qaQuestionBean to be set. It fills the header's title, picture, author, role, date and
     * answer count, and keeps tvFollow, tvAnswerCount and tvSort for later updates.
     */
    private void initQuestionHeaderView(View headerView) {
        TextView tvTitle = headerView.findViewById(R.id.tv_qa_question_detail_answer_header_title);
        tvFollow = headerView.findViewById(R.id.tv_qa_question_detail_follow);
        tvFollow.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onFollowClick();
        });
        tvFollow.setSelected(qaQuestionBean.isFollow());
        tvFollow.setText(getString(tvFollow.isSelected() ? R.string.followed_text : R.string.follow_question_text));
        if (getContext() != null) {
            Drawable questionIcon = ContextCompat.getDrawable(getContext(), R.drawable.list_qa_question_q_icon);
            if (questionIcon != null) {
                questionIcon.setBounds(0, 0, questionIcon.getIntrinsicWidth(), questionIcon.getIntrinsicHeight());
                CenterImageSpan centerImageSpan = new CenterImageSpan(questionIcon);
                // Example: point_title "Math" and content "Why?" give "  #Math#Why?". The two
                // leading spaces are the room for the icon span.
                String pointTitle = TextUtils.isEmpty(qaQuestionBean.point_title) ? "" : "#" + qaQuestionBean.point_title + "#";
                String headerTile = "  " + pointTitle + qaQuestionBean.content;
                SpannableString qSpannableString = new SpannableString(headerTile);
                // The span covers only the first character, so the icon replaces the first space
                // and the second space separates it from the text.
                qSpannableString.setSpan(centerImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTitle.setText(qSpannableString);
            }
            ImageView pictureImageView = headerView.findViewById(R.id.iv_qa_question_detail_question_header_picture);
            // Only the first picture of the question is shown. Tapping it opens the full picture
            // dialog with the same URL.
            if (qaQuestionBean.question_pics != null && !qaQuestionBean.question_pics.isEmpty()) {
                pictureImageView.setVisibility(View.VISIBLE);
                PictureBean picture = qaQuestionBean.question_pics.get(0);
                if (picture != null) {
                    /* 加载图片*/
                    if (!TextUtils.isEmpty(picture.pic_url)) {
                        PictureUtil.loadNetPictureToImageView(pictureImageView, picture.pic_url, "4");
                    }
                    pictureImageView.setOnClickListener((v) -> {
                        VdsAgent.lambdaOnClick(v);
                        FragmentController.showDialogFragment(getChildFragmentManager(), DialogPictureFragment.getInstance(picture.pic_url));
                    });
                }
            } else {
                pictureImageView.setVisibility(View.GONE);
            }
        }
        TextView tvName = headerView.findViewById(R.id.tv_qa_question_detail_name);
        // Name fallback: the user's name, else the default-name template with user_id, else blank
        // when user_id is "0". With no user object, the name is blank and the avatar is the
        // default icon.
        if (qaQuestionBean.user != null) {
            if (!TextUtils.isEmpty(qaQuestionBean.user.name)) {
                tvName.setText(qaQuestionBean.user.name);
            } else {
                if (!TextUtils.equals(qaQuestionBean.user.user_id, "0")) {
                    tvName.setText(getString(R.string.default_user_name, qaQuestionBean.user.user_id));
                } else {
                    tvName.setText("");
                }
            }
            ImageView avatarImageView = headerView.findViewById(R.id.iv_qa_question_detail_avatar);
            PictureUtil.loadNetPictureToImageView(avatarImageView, qaQuestionBean.user.avatar, "5", R.drawable.common_default_user_avatar_circle_icon, new CircleTransformation());
        } else {
            tvName.setText("");
            ImageView avatarImageView = headerView.findViewById(R.id.iv_qa_question_detail_avatar);
            avatarImageView.setImageResource(R.drawable.common_default_user_avatar_circle_icon);
        }
        TextView tvRole = headerView.findViewById(R.id.tv_qa_question_detail_question_user_role);
        // Any role that isn't teacher gets the assistant label and yellow background. With no
        // role, the tag is hidden.
        if (qaQuestionBean.role != null) {
            if (qaQuestionBean.role.isTeacher()) {
                tvRole.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.round_blue_new));
                tvRole.setText(getString(R.string.room_qa_question_detail_fragment_role_teacher));
            } else {
                tvRole.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.round_yellow));
                tvRole.setText(getString(R.string.room_qa_question_detail_fragment_role_assistant));
            }
            tvRole.setVisibility(View.VISIBLE);
        } else {
            tvRole.setVisibility(View.GONE);
        }
        ((TextView) headerView.findViewById(R.id.tv_qa_question_detail_date)).setText(DateUtil.getTimeString(qaQuestionBean.created_at));
        tvAnswerCount = headerView.findViewById(R.id.tv_qa_question_detail_header_answer_count);
        tvAnswerCount.setText(getString(R.string.room_qa_question_detail_fragment_ask_num, String.valueOf(qaQuestionBean.answer_num)));
        tvSort = headerView.findViewById(R.id.tv_qa_question_detail_header_sort);
        tvSort.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            showSortItemDialog();
        });
    }

    /**
     * Does nothing without a context. The checked item is currentSort minus one, so "2" preselects
     * index 1.
     */
    private void showSortItemDialog() {
        if (getContext() != null) {
            EventAnalyticsUtil.onEventQaQuestionDetailSortClick(getContext().getApplicationContext());
            AlertDialog.Builder mbuilder = new AlertDialog.Builder(getContext());
            mbuilder.setSingleChoiceItems(sortItems, Integer.parseInt(currentSort) - 1, (dialog, which) -> {
                VdsAgent.lambdaOnDialogClick(dialog, which);
                // Maps the chosen index back to its id, updates the label, then reloads from page
                // one in the new order before logging the choice.
                currentSort = SORT_ITEMS_IDS[which];
                tvSort.setText(sortItems[which]);
                dialog.dismiss();
                loadData();
                onEventSortItemClick(currentSort);
            });
            mbuilder.show();
        }
    }

    private void onEventSortItemClick(String sortItemId) {
        // Logs one analytics event per sort id. An id outside "1" to "3" logs nothing.
        switch (sortItemId) {
            case "1":
                //默认
                EventAnalyticsUtil.onEventQaQuestionDetailDefaultSortClick(getContext().getApplicationContext());
                break;
            case "2":
                //点赞数
                EventAnalyticsUtil.onEventQaQuestionDetailThumbSortClick(getContext().getApplicationContext());
                break;
            case "3":
                //仅老师回复
                EventAnalyticsUtil.onEventQaQuestionDetailTeacherOnlySortClick(getContext().getApplicationContext());
                break;
        }
    }

    /**
     * The click event is logged before the activity check. Opening the answer dialog needs the
     * host activity's watch permission; without it a toast is shown.
     */
    private void showPostAnswerFragment() {
        EventAnalyticsUtil.onEventQaQuestionDetailAnswerClick(getContext().getApplicationContext());
        if (getActivity() == null || getActivity().isFinishing()) {
            //检验上下文环境
            return;
        }
        if (((CourseVideoPlayActivity) getActivity()).hasWatchPermission()) {
            FragmentController.showDialogFragment(getChildFragmentManager(), DialogPostAnswerFragment.getInstance(questionId, roomId));
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.room_qa_question_detail_fragment_ask_qa_permission_tips);
        }
    }

    /**
     * The new follow state is the opposite of the button's current selected state. Acting needs
     * watch permission, as in posting.
     */
    private void onFollowClick() {
        if (getActivity() == null || getActivity().isFinishing()) {
            //检验上下文环境
            return;
        }
        if (((CourseVideoPlayActivity) getActivity()).hasWatchPermission()) {
            boolean follow = !tvFollow.isSelected();
            doFollow(follow);
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.room_qa_question_detail_fragment_ask_qa_permission_tips);
        }
    }

    /**
     * Closes through the activity's back handling, then logs the close event.
     */
    private void closeCurrentPage() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            //检验上下文环境
            getActivity().onBackPressed();
        }
        EventAnalyticsUtil.onEventQaQuestionDetailCloseClick(getContext().getApplicationContext());
    }

    /**
     * Updates the screen before the request. Example: follow_num 10 and follow=true give 11 and
     * follow_status 1. Unfollowing gives 9 and status 2. The same 1/2 codes go to followQa.
     */
    private void doFollow(boolean follow) {
        tvFollow.setSelected(follow);
        int followerCount = 0;
        if (qaQuestionBean != null) {
            followerCount = qaQuestionBean.follow_num;
            qaQuestionBean.follow_status = tvFollow.isSelected() ? 1 : 2;
        }
        if (follow) {
            followerCount++;
            tvFollow.setText(getString(R.string.followed_text));
            // A notification-settings prompt is shown only when following, not when unfollowing.
            NotificationOnOffUtil.showNotificationDialog(getActivity());
            EventAnalyticsUtil.onEventQaQuestionDetailFollowClick(getContext().getApplicationContext());
        } else {
            followerCount--;
            tvFollow.setText(getString(R.string.follow_question_text));
            EventAnalyticsUtil.onEventQaQuestionDetailUnFollowClick(getContext().getApplicationContext());
        }
        qaQuestionBean.follow_num = followerCount;
        presenter.followQa(qaQuestionBean.id, follow ? 1 : 2);
    }

    private void onAnswerPicClick(QaAnswerBean qaAnswerBean) {
        // Only the first answer picture opens. Returns if the answer, its picture list or that
        // list's first entry is missing.
        if (qaAnswerBean == null || qaAnswerBean.answer_pics == null || qaAnswerBean.answer_pics.isEmpty()) {
            return;
        }
        PictureBean picture = qaAnswerBean.answer_pics.get(0);
        if (picture != null) {
            FragmentController.showDialogFragment(getChildFragmentManager(), DialogPictureFragment.getInstance(picture.pic_url));
        }
    }

    /**
     * Logs the thumb click before any checks. Then it returns without a change if the answer,
     * layout manager or activity is missing, or the activity is finishing.
     */
    private void doThumb(QaAnswerBean qaAnswerBean, int adapterIndex) {
        EventAnalyticsUtil.onEventQaQuestionDetailThumbClick(getContext().getApplicationContext());
        CourseVideoPlayActivity activity = ((CourseVideoPlayActivity) getActivity());
        if (qaAnswerBean == null || recyclerView.getLayoutManager() == null || activity == null || activity.isFinishing()) {
            return;
        }
        if (!activity.hasWatchPermission()) {
            //没有观看权限
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.room_qa_question_detail_fragment_ask_qa_permission_tips);
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The +1 skips the header row: answer index 2 is at layout position 3. findViewByPosition
        // returns null for a row that isn't laid out, and then nothing changes and no request is
        // sent.
        View adapterView = layoutManager.findViewByPosition(adapterIndex + 1);
        if (adapterView != null) {
            ImageView ivThumbUp = adapterView.findViewById(R.id.iv_qa_question_detail_answer_item_thumb);
            if (ivThumbUp != null) {
                // Flips the icon and moves thumbup_count by one to match. It then sends 1 for
                // thumb-up or 2 for cancel.
                ivThumbUp.setSelected(!ivThumbUp.isSelected());
                if (ivThumbUp.isSelected()) {
                    qaAnswerBean.thumbup_count++;
                } else {
                    qaAnswerBean.thumbup_count--;
                }
                presenter.doThumb(qaAnswerBean.id, ivThumbUp.isSelected() ? 1 : 2);
            }
            TextView tvThumbUpCount = adapterView.findViewById(R.id.tv_qa_question_detail_answer_item_thumb);
            if (tvThumbUpCount != null && ivThumbUp != null) {
                tvThumbUpCount.setSelected(ivThumbUp.isSelected());
                tvThumbUpCount.setText(String.valueOf(qaAnswerBean.thumbup_count));
                // The count text is hidden when the count falls to zero.
                tvThumbUpCount.setVisibility(qaAnswerBean.thumbup_count > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Receives the question bean from onDestroy, with the follow state and counts changed on this
     * page.
     */
    public interface OnDestroyCallBack {

        void callBack(QaQuestionBean qaQuestionBean);
    }
}

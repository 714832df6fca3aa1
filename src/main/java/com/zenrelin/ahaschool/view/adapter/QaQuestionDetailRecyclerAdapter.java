/*
 * Binds a list of QaAnswerBean objects into rows of the answer-list layout, one row per answer.
 * For each answer, onBindViewHolder fills in the author name and round avatar, a teacher or
 * assistant role badge, the answer text, the first attached picture if any, the time, and a thumb
 * count with its selected state. It shows a footer tip only under the last row. Taps on the
 * picture and on the thumb icon go to the two listeners passed to the constructor, together with
 * the answer and its bound position. The adapter keeps the caller's list itself rather than a
 * copy, so later changes to that list show up here once the adapter is notified.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.business.bean.PictureBean;
import com.zenrelin.ahaschool.business.bean.QaAnswerBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.view.component.CircleTransformation;

import java.util.List;

public class QaQuestionDetailRecyclerAdapter extends RecyclerView.Adapter<QaQuestionDetailRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<QaAnswerBean> dataSet;
    /**
     * Either listener may be null; each click handler checks for null before calling it.
     */
    private OnRecyclerViewItemClickListener<QaAnswerBean> onThumbClickListener;
    private OnRecyclerViewItemClickListener<QaAnswerBean> onPicClickListener;

    public QaQuestionDetailRecyclerAdapter(Context context, List<QaAnswerBean> dataSet, OnRecyclerViewItemClickListener<QaAnswerBean> onThumbClickListener, OnRecyclerViewItemClickListener<QaAnswerBean> onPicClickListener) {
        this.context = context;
        this.dataSet = dataSet;
        this.onPicClickListener = onPicClickListener;
        this.onThumbClickListener = onThumbClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemViewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_qa_detail_answer_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // Views are set on both branches of each condition because RecyclerView reuses holders,
        // and a value left unset would keep what an earlier row showed. A null item leaves the row
        // untouched.
        final QaAnswerBean answerBean = this.dataSet.get(position);
        if (answerBean != null) {
            if (answerBean.user != null) {
                if (!TextUtils.isEmpty(answerBean.user.name)) {
                    viewHolder.tvUsername.setText(answerBean.user.name);
                } else {
                    // With no name, a user_id other than "0" is formatted into the
                    // default_user_name string; for example, id "123" fills that template with
                    // "123". An id of exactly "0" leaves the name blank.
                    if (!TextUtils.equals(answerBean.user.user_id, "0")) {
                        viewHolder.tvUsername.setText(context.getString(R.string.default_user_name, answerBean.user.user_id));
                    } else {
                        viewHolder.tvUsername.setText("");
                    }
                }
                // The avatar is loaded through PictureUtil with a CircleTransformation, passing
                // the default round avatar drawable as well. When there is no user, that drawable
                // is set directly.
                PictureUtil.loadNetPictureToImageView(viewHolder.ivAvatar, answerBean.user.avatar, "5", R.drawable.common_default_user_avatar_circle_icon, new CircleTransformation());
            } else {
                viewHolder.tvUsername.setText("");
                viewHolder.ivAvatar.setImageResource(R.drawable.common_default_user_avatar_circle_icon);
            }
            // The badge appears only when a role is present. isTeacher() picks the blue background
            // with the teacher label; any other role gets the yellow background with the assistant
            // label.
            if (answerBean.role != null) {
                if (answerBean.role.isTeacher()) {
                    viewHolder.tvRole.setBackground(ContextCompat.getDrawable(context, R.drawable.round_blue_new));
                    viewHolder.tvRole.setText(context.getString(R.string.room_qa_question_detail_fragment_role_teacher));
                } else {
                    viewHolder.tvRole.setBackground(ContextCompat.getDrawable(context, R.drawable.round_yellow));
                    viewHolder.tvRole.setText(context.getString(R.string.room_qa_question_detail_fragment_role_assistant));
                }
                viewHolder.tvRole.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvRole.setVisibility(View.GONE);
            }
            viewHolder.tvContent.setText(!TextUtils.isEmpty(answerBean.answer) ? answerBean.answer : "");
            // Only the first entry of answer_pics is shown. A null list, an empty list or a null
            // first entry all hide the image view.
            if (answerBean.answer_pics == null) {
                viewHolder.ivPicture.setVisibility(View.GONE);
            } else {
                if (!answerBean.answer_pics.isEmpty()) {
                    PictureBean picture = answerBean.answer_pics.get(0);
                    if (picture == null) {
                        viewHolder.ivPicture.setVisibility(View.GONE);
                    } else {
                        PictureUtil.loadNetPictureToImageView(viewHolder.ivPicture, picture.pic_url, "4");
                        viewHolder.ivPicture.setVisibility(View.VISIBLE);
                        // The listener gets the answer and the position captured when this row was
                        // bound.
                        viewHolder.ivPicture.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VdsAgent.lambdaOnClick(v);
                                if (onPicClickListener != null) {
                                    onPicClickListener.onRecyclerViewClick(answerBean, position);
                                }
                            }
                        });
                    }
                } else {
                    viewHolder.ivPicture.setVisibility(View.GONE);
                }
            }
            // answer_time is turned into display text by DateUtil.getTimeString.
            viewHolder.tvDate.setText(DateUtil.getTimeString(answerBean.answer_time));
            viewHolder.tvThumb.setText(String.valueOf(answerBean.thumbup_count));
            viewHolder.tvThumb.setSelected(answerBean.isThumbed());
            // The count text is hidden when thumbup_count is zero or less: 0 hides it, while 12
            // shows "12". The thumb icon stays visible either way, and its selected state follows
            // isThumbed().
            viewHolder.tvThumb.setVisibility(answerBean.thumbup_count > 0 ? View.VISIBLE : View.GONE);
            viewHolder.ivThumb.setSelected(answerBean.isThumbed());
            viewHolder.ivThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.lambdaOnClick(v);
                    if (onThumbClickListener != null) {
                        onThumbClickListener.onRecyclerViewClick(answerBean, position);
                    }
                }
            });
            // the footer tip is shown only below the last answer
            viewHolder.tvFooterText.setVisibility(position == (dataSet.size() - 1) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return this.dataSet != null ? this.dataSet.size() : 0;
    }

    /**
     * Looks up every child view once when the holder is created, so binding does no view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvRole;
        TextView tvDate;
        TextView tvThumb;
        TextView tvContent;
        TextView tvFooterText;
        TextView tvUsername;
        ImageView ivAvatar;
        ImageView ivPicture;
        ImageView ivThumb;

        public ViewHolder(View itemView) {
            super(itemView);
            tvRole = itemView.findViewById(R.id.tv_qa_question_detail_answer_item_role);
            tvDate = itemView.findViewById(R.id.tv_qa_question_detail_answer_item_date);
            tvThumb = itemView.findViewById(R.id.tv_qa_question_detail_answer_item_thumb);
            tvContent = itemView.findViewById(R.id.tv_qa_question_detail_answer_item_content);
            tvFooterText = itemView.findViewById(R.id.tv_qa_question_detail_footer_tip);
            tvUsername = itemView.findViewById(R.id.tv_qa_question_detail_user_name);
            ivThumb = itemView.findViewById(R.id.iv_qa_question_detail_answer_item_thumb);
            ivAvatar = itemView.findViewById(R.id.iv_qa_question_detail_answer_avatar);
            ivPicture = itemView.findViewById(R.id.iv_qa_question_detail_answer_item_picture);
        }
    }
}

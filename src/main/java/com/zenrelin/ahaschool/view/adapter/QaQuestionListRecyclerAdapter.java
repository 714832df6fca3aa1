/*
 * Builds the rows of a question list from QaQuestionBean items. The constructor stores the list
 * and two listeners, then calls initDrawable once to prepare three icon spans that are reused
 * across rows. onBindViewHolder prefixes each question with the pinned or question icon and
 * previews the question's first answer with the answer icon and its first picture. It also fills
 * in the author, role badge, date, and the answer and follow counts. The follow button appears
 * only when the adapter was built with showFollowText true; taps on it or on the whole row go to
 * the follow and item listeners, along with the question and position.
 */
package com.zenrelin.ahaschool.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.business.bean.PictureBean;
import com.zenrelin.ahaschool.business.bean.QaAnswerBean;
import com.zenrelin.ahaschool.business.bean.QaQuestionBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemClickListener;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.view.component.CircleTransformation;
import com.zenrelin.ahaschool.view.widget.CenterImageSpan;

import java.util.List;

public class QaQuestionListRecyclerAdapter extends RecyclerView.Adapter<QaQuestionListRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<QaQuestionBean> dataSet;
    private OnRecyclerViewItemClickListener<QaQuestionBean> onFollowClickListener;
    private OnRecyclerViewItemClickListener<QaQuestionBean> onItemClickListener;
    /**
     * These spans are built once in initDrawable and set on the text of many rows. Each one stays
     * null if its drawable cannot be loaded.
     */
    private CenterImageSpan questionImageSpan;
    private CenterImageSpan answerImageSpan;
    private CenterImageSpan topImageSpan;
    /**
     * Set once at construction; it decides for all rows whether the follow view is shown and given
     * a click listener.
     */
    private boolean showFollowText;

    public QaQuestionListRecyclerAdapter(Context context, boolean showFollowText, List<QaQuestionBean> dataSet, OnRecyclerViewItemClickListener<QaQuestionBean> onItemClickListener, OnRecyclerViewItemClickListener<QaQuestionBean> onFollowClickListener) {
        this.context = context;
        this.dataSet = dataSet;
        this.showFollowText = showFollowText;
        this.onItemClickListener = onItemClickListener;
        this.onFollowClickListener = onFollowClickListener;
        // Runs after context is assigned, because it loads the drawables through that context.
        initDrawable();
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : this.dataSet.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_qa_question_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        final QaQuestionBean question = dataSet.get(position);
        if (question != null) {
            // A non-empty point_title is wrapped in hash marks and placed before the content. For
            // example, "Loops" becomes "#Loops#", so the row text reads two spaces, then
            // "#Loops#", then the content.
            String pointTag = !TextUtils.isEmpty(question.point_title) ? ("#" + question.point_title + "#") : "";
            // the first leading space is replaced by the icon span
            SpannableString questionSpannableString = new SpannableString("  " + pointTag + question.content);
            // The span covers only index 0, so the first space becomes the icon and the second
            // stays as a gap before the text. Questions where isOnTop() is true get the top icon
            // instead of the question icon.
            questionSpannableString.setSpan(question.isOnTop() ? topImageSpan : questionImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.tvQuestion.setText(questionSpannableString);

            // Only the first answer is previewed. No answers, or a null first answer, hides the
            // whole answer container.
            if (question.answers == null || question.answers.isEmpty()) {
                viewHolder.clAnswerContainer.setVisibility(View.GONE);
            } else {
                viewHolder.clAnswerContainer.setVisibility(View.VISIBLE);
                QaAnswerBean answer = question.answers.get(0);
                if (answer != null) {
                    // Same two-space layout as the question: the answer icon replaces the first
                    // space.
                    SpannableString answerSpannableString = new SpannableString("  " + answer.answer);
                    answerSpannableString.setSpan(answerImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.tvAnswer.setText(answerSpannableString);
                    if (answer.answer_pics == null || answer.answer_pics.isEmpty()) {
                        viewHolder.ivAnswerPicture.setVisibility(View.GONE);
                    } else {
                        // The picture view is made visible before the entry is checked, then
                        // hidden again if the first picture entry is null. Only answer_pics.get(0)
                        // is ever loaded.
                        viewHolder.ivAnswerPicture.setVisibility(View.VISIBLE);
                        PictureBean picture = answer.answer_pics.get(0);
                        if (picture != null) {
                            PictureUtil.loadNetPictureToImageView(viewHolder.ivAnswerPicture, picture.pic_url, "4");
                        } else {
                            viewHolder.ivAnswerPicture.setVisibility(View.GONE);
                        }
                    }
                } else {
                    viewHolder.clAnswerContainer.setVisibility(View.GONE);
                }
            }

            if (question.user != null) {
                if (!TextUtils.isEmpty(question.user.name)) {
                    viewHolder.tvNickName.setText(question.user.name);
                } else {
                    // A blank name falls back to default_user_name filled with user_id, unless the
                    // id is exactly "0", in which case the name is left empty.
                    if (!TextUtils.equals(question.user.user_id, "0")) {
                        viewHolder.tvNickName.setText(context.getString(R.string.default_user_name, question.user.user_id));
                    } else {
                        viewHolder.tvNickName.setText("");
                    }
                }
                // The avatar loads with a CircleTransformation and the default round avatar
                // drawable. When there is no user, that drawable is set directly.
                PictureUtil.loadNetPictureToImageView(viewHolder.ivAvatar, question.user.avatar, "5", R.drawable.common_default_user_avatar_circle_icon, new CircleTransformation());
            } else {
                viewHolder.tvNickName.setText("");
                viewHolder.ivAvatar.setImageResource(R.drawable.common_default_user_avatar_circle_icon);
            }
            // The badge shows only when a role exists: blue with the teacher label for
            // isTeacher(), yellow with the assistant label otherwise.
            if (question.role != null) {
                if (question.role.isTeacher()) {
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
            viewHolder.tvDate.setText(DateUtil.getTimeString(question.created_at));
            // Both counts are turned into strings and formatted into their item templates; for
            // example, answer_num 3 passes "3" to my_qa_question_list_item_answer.
            viewHolder.tvAnswerCount.setText(context.getString(R.string.my_qa_question_list_item_answer, String.valueOf(question.answer_num)));
            viewHolder.tvFollowCount.setText(context.getString(R.string.my_qa_question_list_item_follow, String.valueOf(question.follow_num)));
            // When showFollowText is false, the follow view is hidden and gets no click listener.
            if (showFollowText) {
                viewHolder.tvFollow.setVisibility(View.VISIBLE);
                // The selected state and the label both follow isFollow(), which picks
                // followed_text or follow_question_text.
                viewHolder.tvFollow.setSelected(question.isFollow());
                viewHolder.tvFollow.setText(question.isFollow() ? context.getString(R.string.followed_text) : context.getString(R.string.follow_question_text));
                viewHolder.tvFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.lambdaOnClick(v);
                        if (onFollowClickListener != null) {
                            onFollowClickListener.onRecyclerViewClick(question, position);
                        }
                    }
                });
            } else {
                viewHolder.tvFollow.setVisibility(View.GONE);
            }
            // Tapping anywhere on the row goes to onItemClickListener. Both listeners are
            // null-checked, so either may be left out.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.lambdaOnClick(v);
                    if (onItemClickListener != null) {
                        onItemClickListener.onRecyclerViewClick(question, position);
                    }
                }
            });
        }
    }

    /**
     * Loads the three icon drawables and sets each one's bounds to its intrinsic width and height,
     * since a drawable's bounds are empty until set and the span would have no size. Each drawable
     * is then wrapped in a CenterImageSpan.
     */
    private void initDrawable() {
        Drawable qDrawable = ContextCompat.getDrawable(context, R.drawable.list_qa_question_q_icon);
        if (qDrawable != null) {
            qDrawable.setBounds(0, 0, qDrawable.getIntrinsicWidth(), qDrawable.getIntrinsicHeight());
            questionImageSpan = new CenterImageSpan(qDrawable);
        }

        Drawable aDrawable = ContextCompat.getDrawable(context, R.drawable.list_qa_question_a_icon);
        if (aDrawable != null) {
            aDrawable.setBounds(0, 0, aDrawable.getIntrinsicWidth(), aDrawable.getIntrinsicHeight());
            answerImageSpan = new CenterImageSpan(aDrawable);
        }

        Drawable topDrawable = ContextCompat.getDrawable(context, R.drawable.list_qa_question_top_icon);
        if (topDrawable != null) {
            topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
            topImageSpan = new CenterImageSpan(topDrawable);
        }
    }

    /**
     * Finds the row's views once when the holder is built.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNickName;
        TextView tvDate;
        TextView tvFollow;
        TextView tvRole;
        TextView tvQuestion;
        TextView tvAnswer;
        ImageView ivAvatar;
        ImageView ivAnswerPicture;
        TextView tvAnswerCount;
        TextView tvFollowCount;
        ConstraintLayout clAnswerContainer;

        ViewHolder(View itemView) {
            super(itemView);
            tvNickName = itemView.findViewById(R.id.tv_qa_question_user_name);
            tvDate = itemView.findViewById(R.id.tv_qa_question_ask_date);
            tvFollow = itemView.findViewById(R.id.tv_qa_question_follow);
            tvRole = itemView.findViewById(R.id.tv_qa_question_list_user_role);
            tvQuestion = itemView.findViewById(R.id.tv_list_qa_question_title);
            tvAnswer = itemView.findViewById(R.id.tv_list_qa_question_answer);
            ivAvatar = itemView.findViewById(R.id.iv_qa_question_avatar);
            ivAnswerPicture = itemView.findViewById(R.id.iv_list_qa_question_answer_picture);
            tvAnswerCount = itemView.findViewById(R.id.tv_list_qa_question_answer_count);
            tvFollowCount = itemView.findViewById(R.id.tv_list_qa_question_follow_count);
            clAnswerContainer = itemView.findViewById(R.id.cl_list_qa_question_answer_container);
        }
    }
}

/*
 * Shows answers to a question as rows with avatar, name, relative time, like count and content,
 * plus a nested list of child replies built by hand inside each row. The isReply flag, set in the
 * constructor or through setReply, decides whether the "@ta" mark is visible and whether taps on
 * child replies are forwarded. Three listeners carry user actions out. replyListener gets the
 * answer whose mark was tapped, and praiseListener gets the answer and its position from the like
 * mark. The ReplyListener field gets the parent answer together with the tapped child reply.
 */
package com.obtelor.wukong.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.king.module.frame.SpanTextUtils.SpanUtil;
import com.king.module.frame.SpanTextUtils.TextTypeSpan;
import com.king.module.frame.adapter.RecyclerBaseAdapter;
import com.king.module.frame.listener.ItemNormalListener;
import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.utils.SingleClickUtil;
import com.king.module.frame.utils.TimeUtils;
import com.module.resource.base.widget.CirclePhotoView;
import com.obtelor.wukong.R;
import com.obtelor.wukong.bean.QuestionsReply;
import com.obtelor.wukong.utils.GlideUtils;

import java.util.LinkedList;
import java.util.List;

public class MainExploreFragmentQuestionsDetailReplyAdapter extends RecyclerBaseAdapter<QuestionsReply> {

    private NormalListener<QuestionsReply> replyListener;

    private ItemNormalListener<QuestionsReply> praiseListener;
    /**
     * Stays false when the single-argument constructor is used.
     */
    private boolean isReply;

    public MainExploreFragmentQuestionsDetailReplyAdapter(Context context,boolean isReply) {
        super(context);
        this.isReply = isReply;
    }

    /**
     * notifyDataSetChanged rebinds every row so each row's mark visibility is reapplied; child
     * reply clicks read the field at click time anyway.
     */
    public void setReply(boolean reply) {
        isReply = reply;
        notifyDataSetChanged();
    }

    public MainExploreFragmentQuestionsDetailReplyAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_main_explore_fragment_questions_detail_reply_item, parent, false);
        return new NormalHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final QuestionsReply reply = getItem(position);

        if(holder instanceof NormalHolder){
            initNormalHolder((NormalHolder)holder,reply,position);
        }

    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * Overloaded with setReplyListener(ReplyListener), so a bare null argument is ambiguous and
     * must be cast to one of the two listener types.
     */
    public void setReplyListener(NormalListener<QuestionsReply> replyListener) {
        this.replyListener = replyListener;
    }

    public void setPraiseListener(ItemNormalListener<QuestionsReply> praiseListener) {
        this.praiseListener = praiseListener;
    }

    private void initNormalHolder(final NormalHolder holder, final QuestionsReply reply,final int position) {
        GlideUtils.loadAvatar(mContext,reply.getUserAvatar(),holder.avatar);
        holder.userName.setText(reply.getUserName());
        holder.time.setText(TimeUtils.getTimeBefore(reply.getCreateTime()));
        holder.userName.setText(reply.getUserName());
        // Like state and count come straight from the model on each bind, replacing whatever an
        // earlier click showed on this holder.
        holder.awesomeMark.setSelected(reply.isLiked());
        holder.awesomeCount.setText(String.valueOf(reply.getAwesome()));
        holder.replyMark.setText("@ta");
        holder.replyContent.setText(reply.getContent());

        // Visibility is set in both branches because recycled holders keep the previous item's
        // state.
        if(isReply){
            holder.replyMark.setVisibility(View.VISIBLE);
        }else{
            holder.replyMark.setVisibility(View.GONE);
        }

        holder.replyMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(replyListener != null){
                    replyListener.Result(reply);
                }
            }
        });

        holder.awesomeMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks rejected by SingleClickUtil.isSingleClick are dropped before anything
                // changes.
                if(!SingleClickUtil.isSingleClick(v)){
                    return;
                }

                // The view is flipped from the model's current state without changing the reply
                // itself. With isLiked true and awesome 10, the mark is deselected and shows 9;
                // with isLiked false and awesome 10, it is selected and shows 11. The praise
                // listener then receives the reply and the bound position.
                holder.awesomeMark.setSelected(!reply.isLiked());
                holder.awesomeCount.setText(String.valueOf(reply.isLiked() ? reply.getAwesome() -1 : reply.getAwesome() + 1 ));
                if(praiseListener != null){
                    praiseListener.Result(reply,position);
                }
            }
        });

        // Rebuilt on every bind so the child replies always belong to this reply.
        initReplyChildContainer(reply,holder.replyChildLayout);
    }

    /**
     * Field named like its interface type; it is set through the ReplyListener overload of
     * setReplyListener.
     */
    private ReplyListener ReplyListener;

    public void setReplyListener(ReplyListener replyListener) {
        ReplyListener = replyListener;
    }

    /**
     * Child reply views are not recycled: each bind clears the container and inflates a fresh view
     * per child, so the work grows with the number of child replies. Null and empty lists both
     * hide the container.
     */
    private void initReplyChildContainer(final QuestionsReply reply, LinearLayout replyChildLayout) {
        if(reply.getReplies() == null || reply.getReplies().isEmpty()){
            // Recycled holders may still show another item's child replies
            replyChildLayout.removeAllViews();
            replyChildLayout.setVisibility(View.GONE);
            return;
        }

        replyChildLayout.setVisibility(View.VISIBLE);
        replyChildLayout.removeAllViews();

        for(final QuestionsReply questionsReply : reply.getReplies()){
            View view = initReplyChildView(questionsReply);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both conditions are read at tap time, so toggling isReply also affects child
                    // replies already on screen; the listener gets the root reply plus the tapped
                    // child.
                    if(ReplyListener != null && isReply){
                        ReplyListener.mark(reply,questionsReply);
                    }
                }
            });

            replyChildLayout.addView(view);
        }

    }

    private View initReplyChildView(QuestionsReply questionsReply) {
        // Inflated with no parent, so the root's layout_ attributes are not applied and addView
        // gives it the container's default layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_main_explore_fragment_questions_detail_reply_item_child_reply,null);
        TextView replyContent = view.findViewById(R.id.view_main_explore_fragment_questions_detail_reply_item_child_reply_content);

        // The segment order fixes the rendered text: author name, relative time, the reply prefix
        // with the target user's name and a colon, then the content, each with its own color for
        // SpanUtil.SpanReply.
        List<TextTypeSpan> datas = new LinkedList<>();
        datas.add(new TextTypeSpan(questionsReply.getUserName(),"#666666"));
        datas.add(new TextTypeSpan(TimeUtils.getTimeBefore(questionsReply.getCreateTime()),"#ff9500"));
        datas.add(new TextTypeSpan("回复" + questionsReply.getTargetUserName() +":","#666666"));
        datas.add(new TextTypeSpan(questionsReply.getContent(),"#999999"));

        SpanUtil.SpanReply(replyContent,datas);

        return view;
    }

    /**
     * Implemented by callers that need a tapped child reply together with its top-level reply.
     */
    public interface ReplyListener {
        void mark(QuestionsReply rootData, QuestionsReply questionsReply);
    }



    private class NormalHolder extends RecyclerBaseAdapter<QuestionsReply>.BaseViewHolder{
        CirclePhotoView avatar;
        TextView userName;
        TextView time;
        TextView replyMark;
        TextView awesomeCount;
        ImageView awesomeMark;
        TextView replyContent;
        LinearLayout replyChildLayout;

        public NormalHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.main_explore_fragment_questions_detail_reply_item_avatar);
            userName = view.findViewById(R.id.main_explore_fragment_questions_detail_reply_item_name);
            time = view.findViewById(R.id.main_explore_fragment_questions_detail_reply_item_time);
            replyMark = view.findViewById(R.id.main_explore_fragment_questions_detail_reply_item_mark);
            awesomeCount = view.findViewById(R.id.main_explore_fragment_questions_detail_reply_item_count);
            awesomeMark = view.findViewById(R.id.main_explore_fragment_questions_detail_reply_item_praise_mark);
            replyContent = view.findViewById(R.id.main_explore_fragment_questions_detail_reply_item_content);
            replyChildLayout = view.findViewById(R.id.main_explore_fragment_questions_detail_reply_item_reply_layout);
        }
    }

}

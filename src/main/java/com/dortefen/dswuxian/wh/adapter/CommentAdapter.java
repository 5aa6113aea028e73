/*
 * Lists comments with star score, text and date, and under each one the texts from replyList whose
 * pid equals that comment's id. Replies are matched again on every row draw rather than grouped in
 * advance.
 */
package com.dortefen.dswuxian.wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.dswuxian.wh.R;
import com.dortefen.dswuxian.wh.entities.CommentBean;
import com.dortefen.dswuxian.wh.views.StarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表：每条评价的星级、内容、时间，以及对它的回复（pid 为该评价的 id）
 */
public class CommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Left null until the caller assigns it; getCount treats null as an empty list.
     */
    public List<CommentBean> commentList;
    /**
     * Scanned in full for each row, so drawing cost grows with the number of comments times the
     * number of replies.
     */
    public List<CommentBean> replyList = new ArrayList<CommentBean>();

    public CommentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return commentList == null ? 0 : commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false);
        }
        CommentBean comment = commentList.get(position);
        ((StarView) convertView.findViewById(R.id.star_score)).setCount(comment.getScore());
        ((TextView) convertView.findViewById(R.id.tv_comment)).setText(comment.getComment());
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(comment.getDate());
        StringBuilder replies = new StringBuilder();
        for (CommentBean reply : replyList) {
            if (reply.getPid() == comment.getId()) {
                // A newline goes before every reply except the first, so replies "a" and "b" give
                // "a\nb".
                replies.append(replies.length() > 0 ? "\n" : "").append(reply.getComment());
            }
        }
        ((TextView) convertView.findViewById(R.id.tv_add_comment)).setText(replies);
        // With no matching reply the block is hidden, so a recycled row does not keep showing
        // another comment's replies.
        convertView.findViewById(R.id.layout_add_comment).setVisibility(replies.length() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}

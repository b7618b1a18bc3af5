/*
 * Binds QuestionBean.ListDataBean entries to rows: a circular avatar, the nickname, the time and
 * the question text. getView inflates a row view once and stores its ViewHolder as the view's tag.
 * Later binds reuse that holder and write every field again, so nothing carries over from a reused
 * row.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.model.QuestionBean;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.List;

/**
 * Rows of the questions asked in a live: asker's avatar and name, time, question.
 */
public class QuestionsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must not be null; getCount reads its size directly.
     */
    private List<QuestionBean.ListDataBean> list;

    public QuestionsAdapter(Context context, List<QuestionBean.ListDataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_questions_layout, null);
            holder = new ViewHolder();
            holder.logo = (ImageView) view.findViewById(R.id.item_question_logo);
            holder.name = (TextView) view.findViewById(R.id.item_question_name);
            holder.time = (TextView) view.findViewById(R.id.item_question_time);
            holder.content = (TextView) view.findViewById(R.id.item_question_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        QuestionBean.ListDataBean bean = list.get(position);
        // circleoptions crops the avatar to a circle, the same option MergeAccountAdapter uses for
        // account photos.
        MyApplication.imageLoader.displayImage(bean.getLogo(), holder.logo, DisplayOptionUtil.circleoptions);
        holder.name.setText(bean.getNickName());
        // createTime is shown as it arrives, with no formatting here.
        holder.time.setText(bean.getCreateTime());
        holder.content.setText(bean.getContent());
        return view;
    }

    class ViewHolder {
        ImageView logo;
        TextView name;
        TextView time;
        TextView content;
    }
}

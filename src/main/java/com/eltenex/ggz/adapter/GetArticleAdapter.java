/*
 * Shows article rows from GetArticles entries with a title, an introduction and a picture. When
 * type equals "5", each row also shows a comment bar, a divider and a lower article area. Tapping
 * that comment bar starts CommentSnsActivity, passing the article id under the key "jid". Row
 * views from item_article are cached in a ViewHolder tag. Pictures load through one shared
 * FinalBitmap from the server prefix followed by the entry's picture path.
 */
package com.eltenex.ggz.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltenex.ggz.activities.CommentSnsActivity;
import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.bean.GetArticlesBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 获取文章的适配器
 * （带评论，有关进入评论）;
 */
public class GetArticleAdapter extends BaseAdapter {

    private Context context;
    private List<GetArticlesBean.GetArticles> gaData;
    private String type;
    private FinalBitmap bt;

    /**
     * type must not be null: getView calls equals on it, so a null type throws
     * NullPointerException on the first bind.
     */
    public GetArticleAdapter(Context context, List<GetArticlesBean.GetArticles> gaData, String type) {
        this.context = context;
        this.gaData = gaData;
        this.type = type;
        bt = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        return gaData.size();
    }

    @Override
    public Object getItem(int position) {
        return gaData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // The views are looked up only when a new row view is inflated. Later binds reuse them
        // through the tag.
        if (convertView == null) {//还没有建立和条目的连接
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_article, null);
            viewHolder.txt_it_art_title = (TextView) convertView.findViewById(R.id.txt_it_art_title);
            viewHolder.txt_it_art_content = (TextView) convertView.findViewById(R.id.txt_it_art_content);
            viewHolder.txt_it_art_time = (TextView) convertView.findViewById(R.id.txt_it_art_time);
            viewHolder.lLay_it_art_chat = (LinearLayout) convertView.findViewById(R.id.lLay_it_art_chat);
            viewHolder.view_article = convertView.findViewById(R.id.view_article);
            viewHolder.lLay_article = (LinearLayout) convertView.findViewById(R.id.lLay_article);
            viewHolder.img_it_art_pic = (ImageView) convertView.findViewById(R.id.img_it_art_pic);
            convertView.setTag(viewHolder);
        } else {//已经建立连接
            viewHolder = (ViewHolder) convertView.getTag();
        }

        /**绑定数据*/
        //判断是否含有评论
        if (type.equals("5")) {
            viewHolder.lLay_it_art_chat.setVisibility(View.VISIBLE);
            viewHolder.view_article.setVisibility(View.VISIBLE);
            viewHolder.lLay_article.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lLay_it_art_chat.setVisibility(View.GONE);
            viewHolder.view_article.setVisibility(View.GONE);
            viewHolder.lLay_article.setVisibility(View.GONE);
        }
        // Title and introduction are bound; the time view keeps whatever the layout left there.
        viewHolder.txt_it_art_title.setText(gaData.get(position).title);
        viewHolder.txt_it_art_content.setText(gaData.get(position).introduce);
        //点击评论进入评论列表
        viewHolder.lLay_it_art_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from gaData at click time. If the list has changed since the
                // bind, the captured position can point at a different entry.
                String jid = gaData.get(position).id;
                Intent intent = new Intent(context, CommentSnsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("jid", jid);
                intent.putExtras(bundle);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK. Since no flag is added here, the adapter is expected to
                // be given an Activity.
                context.startActivity(intent);
            }
        });
        // Requested again for each bind, so the picture follows the row's current position.
        bt.display(viewHolder.img_it_art_pic, "http://203.0.113.10/" + gaData.get(position).picture);
        return convertView;
    }

    /**
     * 一个条目的容器定义
     */
    public static class ViewHolder {
        public TextView txt_it_art_title;
        public TextView txt_it_art_content;
        public TextView txt_it_art_time;
        public LinearLayout lLay_it_art_chat;
        public View view_article;
        public LinearLayout lLay_article;
        public ImageView img_it_art_pic;
    }
}

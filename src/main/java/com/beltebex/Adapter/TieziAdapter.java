/*
 * Binds one item_tiezi row per Bean of the caller's list and reuses convertView, so a row is
 * inflated once and then rebound on each call. The text fields come straight from the Bean, and
 * the avatar loads asynchronously through Universal Image Loader. The list is kept by reference,
 * so a caller that changes it must call notifyDataSetChanged. GenTieAdapter builds on getView
 * here.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltebex.bean.Bean;
import com.evdatia.R;

import java.util.List;

/**
 * 帖子列表：title, content, author, time, reply count and avatar of each post.
 */
public class TieziAdapter extends BaseAdapter {
    private Context context;
    private List<Bean> list;
    /**
     * One placeholder for no URL, for loading and for failure, so a reused row never keeps the
     * previous user's avatar while the new one loads.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.user_for_people)
            .showImageOnLoading(R.drawable.user_for_people)
            .showImageOnFail(R.drawable.user_for_people).build();

    public TieziAdapter(Context context, List<Bean> list) {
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
        // The position doubles as the id, so an id names a row, not a post.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tiezi, parent, false);
        }
        Bean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.info)).setText(bean.getContent());
        ((TextView) convertView.findViewById(R.id.user_name)).setText(bean.getUserName());
        ((TextView) convertView.findViewById(R.id.time)).setText(bean.getTime());
        ((TextView) convertView.findViewById(R.id.count)).setText(bean.getCount() + "跟帖");
        // Requires ImageLoader to have been initialised, which App does at start-up.
        ImageLoader.getInstance().displayImage(bean.getImgUrl(), (ImageView) convertView.findViewById(R.id.user_head), options);
        return convertView;
    }
}

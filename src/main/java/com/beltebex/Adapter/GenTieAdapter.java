/*
 * Reuses TieziAdapter's row layout and binding, then hides two fields, so a reply row shows only
 * content, author, time and avatar.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beltebex.bean.Bean;
import com.evdatia.R;

import java.util.List;

/**
 * 跟帖列表：a post's row without the title and the reply count.
 */
public class GenTieAdapter extends TieziAdapter {

    public GenTieAdapter(Context context, List<Bean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Runs on every call because a newly inflated row starts with both views visible; GONE
        // also frees their space.
        view.findViewById(R.id.title).setVisibility(View.GONE);
        view.findViewById(R.id.count).setVisibility(View.GONE);
        return view;
    }
}

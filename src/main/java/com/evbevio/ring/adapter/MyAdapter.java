/*
 * Backs a ListView with a list of RingtoneBean, showing each title with ".mp3" removed. Each row
 * is a TextView, which is reused when the list view hands one back.
 */
package com.evbevio.ring.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbevio.ring.R;
import com.evbevio.ring.bean.RingtoneBean;
import com.evbevio.ring.utils.UIUtils;

import java.util.List;

/**
 * The rows of a tab's list: each shows the ringtone's title.
 */
public class MyAdapter extends BaseAdapter {
    private final List<RingtoneBean> list;

    public MyAdapter(List<RingtoneBean> list) {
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
        // The id is just the position, so an item's id changes whenever the list in front of it
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item layout's root must be a TextView, because both a recycled row and a freshly
        // inflated one are cast to it.
        TextView title = (TextView) (convertView != null ? convertView : UIUtils.getView(R.layout.item_ringtone));
        title.setText(list.get(position).getAudioTitle().replace(".mp3", ""));
        return title;
    }
}

/*
 * Backs the saved-list RecyclerView, where each row is the item layout's TextView showing a title
 * without ".mp3". A click passes the whole list and the row's current position to the listener set
 * through OnItemClickLisionwr.
 */
package com.evbevio.ring.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbevio.ring.R;
import com.evbevio.ring.bean.RingtoneBean;

import java.util.List;

/**
 * The rows of the saved list: each shows the title, and a click reports the list and its index.
 */
public class PopAdapter extends RecyclerView.Adapter<PopAdapter.Holder> {
    private final List<RingtoneBean> list;
    /**
     * Stays null until OnItemClickLisionwr is called; clicks made before that are ignored.
     */
    private OnItemClick onItemClick;

    public PopAdapter(List<RingtoneBean> list) {
        this.list = list;
    }

    public interface OnItemClick {
        /**
         * Receives the same list object the adapter holds, together with the clicked index.
         */
        void onClickLinsioner(List<RingtoneBean> list, int po);
    }

    public void OnItemClickLisionwr(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ringtone, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((TextView) holder.itemView).setText(list.get(position).getAudioTitle().replace(".mp3", ""));
        // A new listener is set on every bind, replacing the one left from the row's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // The position is read at click time rather than taken from the bind, so it
                    // follows later insertions and removals; RecyclerView gives NO_POSITION (-1)
                    // once the row is no longer bound.
                    onItemClick.onClickLinsioner(list, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}

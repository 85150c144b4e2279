/*
 * Shows the user's saved ringtones in a single-column list, backed by a database query through
 * CollectionManagerDao. onCreate only binds the views and the back button. onResume calls loadData
 * every time the screen comes to the front, so the list is rebuilt from the database each time.
 * loadData runs the query on the calling thread, shows either the empty panel or the list, and
 * points the shared MyApplication.data at the result. Tapping an item starts PlayerActivity with
 * the tapped index and the whole list.
 */
package com.evbevio.ring;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evbevio.ring.adapter.PopAdapter;
import com.evbevio.ring.bean.RingtoneBean;
import com.evbevio.ring.db.CollectionManagerDao;
import com.evbevio.ring.utils.AppMger;
import com.evbevio.ring.utils.UIUtils;

import java.util.LinkedList;
import java.util.List;

public class CollActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout lin;
    private PopAdapter adapter;
    /**
     * Built once in onCreate from the application context, then reused by every loadData call.
     */
    private CollectionManagerDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutID());
        AppMger.getAppManager().addActivity(this);
        dao = new CollectionManagerDao(UIUtils.getContext());
        ImageView back = (ImageView) findViewById(R.id.back);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        lin = (LinearLayout) findViewById(R.id.lin);
        progressBar.setVisibility(View.VISIBLE);
        // A GridLayoutManager with a span count of 1 lays the items out one per row, like a
        // vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(UIUtils.getContext(), 1));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up collection changes made while another
        // screen was in front.
        loadData();
    }

    @Override
    protected int layoutID() {
        return R.layout.activity_coll;
    }

    private void loadData() {
        // Starts from spinner-only; the branches below then decide whether the empty panel "lin"
        // or the list stays visible.
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        final LinkedList<RingtoneBean> linkedList = dao.queryAllCollection();
        // With an empty result only the "lin" panel is left visible, and the adapter and shared
        // data keep their previous values.
        if (linkedList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            lin.setVisibility(View.VISIBLE);
        }
        if (linkedList != null && linkedList.size() > 0) {

            // The previous shared list is emptied and the static reference then moves to this
            // query result, so readers of MyApplication.data see the current collection.
            MyApplication.data.clear();
            MyApplication.data = linkedList;
            lin.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = null;
            // A fresh adapter is built on each load instead of updating the old one.
            adapter = new PopAdapter(linkedList);
            recyclerView.setAdapter(adapter);
            adapter.OnItemClickLisionwr(new PopAdapter.OnItemClick() {
                @Override
                public void onClickLinsioner(List<RingtoneBean> list, int po) {
                    Intent intent = new Intent(UIUtils.getContext(), PlayerActivity.class);
                    // PlayerActivity gets the tapped index under "position" and the full list
                    // under "data"; LinkedList is Serializable, so the Serializable putExtra
                    // overload carries it.
                    intent.putExtra("position", po);
                    intent.putExtra("data", linkedList);
                    startActivity(intent);
                }
            });
        }
    }


}

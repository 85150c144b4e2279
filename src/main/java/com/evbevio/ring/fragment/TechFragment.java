/*
 * Shows a list of ringtones fetched from the content service for one fixed category and language.
 * creatFragmentView inflates the layout and keeps the list and progress views in fields, so it
 * must run before loadFragmentData. loadFragmentData hides the list, shows the spinner and issues
 * the request through the inherited request method. On success a fresh adapter is bound, and
 * tapping a row opens PlayerActivity with the tapped position and the whole list; on error the
 * spinner is hidden and a toast is shown.
 */
package com.evbevio.ring.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evbevio.ring.PlayerActivity;
import com.evbevio.ring.R;
import com.evbevio.ring.adapter.MyAdapter;
import com.evbevio.ring.bean.RingtoneBean;
import com.evbevio.ring.utils.CustomToast;
import com.evbevio.ring.utils.RequestDao;
import com.evbevio.ring.utils.ResponsCallback;
import com.evbevio.ring.utils.UIUtils;
import com.evbevio.ring.utils.UrlUtils;

import java.io.Serializable;
import java.util.List;

public class TechFragment extends BaseFragment {
    ListView listView;
    private ProgressBar progressBar;
    private MyAdapter adapter;
    @Override
    protected View creatFragmentView() {

        View view = View.inflate(UIUtils.getContext(), R.layout.tec_layout, null);
        listView = (ListView) view.findViewById(R.id.recyclerview);
        progressBar=(ProgressBar) view.findViewById(R.id.progress);
        listView.setDividerHeight(0);
        return view;
    }

    @Override
    public void loadFragmentData() {
        // The list stays hidden until a non-empty result arrives, so a reload does not show old
        // rows under the spinner.
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Asks for page 1 with up to 50 items; the returned fragment begins with "&" and is
        // appended by PinjieUrl after its signed parameters.
        String corePara = RequestDao.getPageInfo("1", "50", "003007","TH");
        String url =     UrlUtils.CONTENT_URL+UrlUtils.PinjieUrl(UrlUtils.GET_CONTENT_LIST,corePara, UIUtils.getContext());
        request(url, new ResponsCallback() {
            @Override
            public void onSuccess(int what, final List<RingtoneBean> list) {
                progressBar.setVisibility(View.GONE);
                // A null or empty result leaves the list hidden with no message, since only the
                // spinner is removed.
                if (list != null && list.size() > 0) {
                    adapter=null;
                    adapter = new MyAdapter(list);
                    listView.setAdapter(adapter);
                    listView.setVisibility(View.VISIBLE);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent=new Intent(UIUtils.getContext(),PlayerActivity.class);
                            intent.putExtra("position",position);
                            intent.putExtra("data", (Serializable) list);
                            startActivity(intent);
                        }
                    });

                }
            }

            @Override
            public void onError(int what, String error) {
                progressBar.setVisibility(View.GONE);
                CustomToast.showToast(UIUtils.getContext(), R.string.error);
            }


        });
    }

}

/*
 * The view from creatFragmentView is wrapped in a LoadPager whose load reports success at once.
 * request sends a GET on the hosting BaseActivity's queue, so the host must be a BaseActivity
 * whose onCreate has already run. It turns the answer's data array into RingtoneBean items and
 * reports either that list or an error text to a ResponsCallback.
 */
package com.evbevio.ring.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbevio.ring.BaseActivity;
import com.evbevio.ring.LoadPager;
import com.evbevio.ring.MyApplication;
import com.evbevio.ring.bean.RingtoneBean;
import com.evbevio.ring.utils.ResponsCallback;
import com.evbevio.ring.utils.UIUtils;
import com.yolanda.nohttp.rest.OnResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab page: its own view (creatFragmentView) inside a LoadPager. The data is loaded by
 * loadFragmentData, when the page is selected; the first page created also loads at start.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = creatFragmentView();
        LoadPager loadPager = new LoadPager(UIUtils.getContext()) {
            @Override
            public View creatSucessView() {
                return view;
            }

            @Override
            public ResultState onLoad() {
                // No work is done here, so the pager always moves on to the success view, which
                // the page fills later through loadFragmentData.
                return ResultState.SUCCESS;
            }
        };
        loadPager.loadData();
        // The ViewPager creates the current page first, and onPageSelected never fires for it.
        if (MyApplication.first) {
            // MyApplication.first is shared by every page. Clearing it before loading means only
            // the first page created while the flag is set loads here.
            MyApplication.first = false;
            loadFragmentData();
        }
        return loadPager;
    }

    protected abstract View creatFragmentView();

    public abstract void loadFragmentData();

    /** Runs the GET on the screen's request queue and hands the parsed list to the main thread. */
    protected void request(String url, final ResponsCallback callback) {
        ((BaseActivity) getActivity()).queue.add(0, url, new OnResponseListener() {
            @Override
            public void onSucceed(int what, String body) {
                List<RingtoneBean> list;
                try {
                    // A JSON error from parse goes to onError with its message and returns, so
                    // onSuccess only ever receives a fully parsed list.
                    list = parse(body);
                } catch (JSONException e) {
                    callback.onError(what, e.getMessage());
                    return;
                }
                callback.onSuccess(what, list);
            }

            @Override
            public void onFailed(int what, Exception exception) {
                // String.valueOf turns a null exception message into the text "null" rather than
                // passing null on.
                callback.onError(what, String.valueOf(exception.getMessage()));
            }
        });
    }

    private static List<RingtoneBean> parse(String body) throws JSONException {
        JSONObject answer = new JSONObject(body);
        // optJSONArray gives null when data is missing or is not an array. The answer's msg, or
        // "no data", then becomes the error text; for example, {"msg":"busy"} reports busy.
        JSONArray data = answer.optJSONArray("data");
        if (data == null) {
            throw new JSONException(answer.optString("msg", "no data"));
        }
        List<RingtoneBean> list = new ArrayList<RingtoneBean>();
        for (int i = 0; i < data.length(); i++) {
            // getJSONObject throws if an element is not an object, which fails the whole parse.
            // Missing fields become empty strings through optString.
            JSONObject item = data.getJSONObject(i);
            RingtoneBean bean = new RingtoneBean();
            bean.setIdentification(item.optString("identification"));
            bean.setAudioTitle(item.optString("audioTitle"));
            bean.setDownloadUrl(item.optString("downloadUrl"));
            list.add(bean);
        }
        return list;
    }
}

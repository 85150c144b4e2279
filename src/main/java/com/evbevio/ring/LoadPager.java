/*
 * A FrameLayout that stacks loading, empty, error and success views and shows one of them
 * according to an int state code. A subclass supplies the success view through creatSucessView and
 * does the actual work in onLoad. loadData runs onLoad on a new background thread, stores the code
 * of the returned ResultState in cuurentState, and posts showRightPage to the UI thread. The
 * constructor adds the three placeholder views, and because the state starts as NONE, the loading
 * view is what first appears.
 */
package com.evbevio.ring;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.evbevio.ring.utils.UIUtils;

public abstract class LoadPager extends FrameLayout {
    /**
     * NONE is the initial code and shows the loading view just as LOADING does; only the other
     * four codes have a ResultState.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_ERROR = 2;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCES = 3;
    public static final int STATE_EMPTY = 4;
    /**
     * Kept per instance, so each page has its own load state.
     */
    public int cuurentState=STATE_NONE;
    private View mErrorView;
    private View mLoadingView;
    private View mSucessView;
    private View mEmptyView;


    public LoadPager(Context context) {
        super(context);
        initView();
    }


    /**
     * The null checks make each placeholder get added only once. FrameLayout draws later children
     * on top, so the order here is the stacking order: error, then empty, then loading.
     */
    private void initView() {

        if (mErrorView == null) {
            mErrorView = creatErrorView();
            addView(mErrorView);
        }

        if (mEmptyView == null) {
            mEmptyView = creatEmptyView();
            addView(mEmptyView);
        }

        if (mLoadingView == null) {
            mLoadingView = creatLoadingView();
            addView(mLoadingView);
        }

        showRightPage();

    }

    private View creatErrorView() {
        return UIUtils.getView(R.layout.error_layout);
    }

    private View creatLoadingView() {
        return UIUtils.getView(R.layout.loading_layout);
    }

    private View creatEmptyView() {
        return UIUtils.getView(R.layout.empty_layout);
    }

    /**
     * Touches views, so it must run on the UI thread, which is why loadData posts it. Example: the
     * first time the state is 3 (SUCCES), the subclass's view is created, added and shown, while
     * the other three are set to GONE.
     */
    private void showRightPage() {
        mLoadingView.setVisibility((cuurentState == STATE_NONE || cuurentState == STATE_LOADING) ? VISIBLE : GONE);
        mEmptyView.setVisibility(cuurentState == STATE_EMPTY ? VISIBLE : GONE);
        mErrorView.setVisibility(cuurentState == STATE_ERROR ? VISIBLE : GONE);
        if (mSucessView == null && cuurentState == STATE_SUCCES) {
            mSucessView = creatSucessView();
            if (mSucessView != null) {
                addView(mSucessView);
            }
        }
        if (mSucessView != null) {
            mSucessView.setVisibility(cuurentState == STATE_SUCCES ? VISIBLE : GONE);
        }


    }


    /**
     * May return null; the success state then shows no view at all.
     */
    public abstract View creatSucessView();

    /**
     * Runs on the background thread started by loadData, so it must not touch views. Returning
     * null leaves cuurentState at LOADING with no redraw, and later loadData calls then skip the
     * load because of the state check.
     */
    public abstract ResultState onLoad();

    /**
     * Ties each result to its int code; there is no NONE member, so a load can't put the page back
     * into its initial state.
     */
    public enum ResultState {
        ERROR(STATE_ERROR),
        LOADING(STATE_LOADING),
        SUCCESS(STATE_SUCCES),
        EMPTY(STATE_EMPTY);
        private final int state;

        ResultState(int state) {
            this.state = state;
        }
    }

    public void loadData() {
        Log.e("lijun","-----loadData");
        // The state is set to LOADING before the thread starts, so a second call made while a load
        // is running starts nothing. The visible view is not changed here; it changes only when
        // the result is posted.
        if (cuurentState != STATE_LOADING) {
            cuurentState = STATE_LOADING;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    cuurentState = STATE_LOADING;
                    ResultState reault = onLoad();
                    if (reault != null) {

                        // Example: onLoad returns EMPTY, so cuurentState becomes 4 and
                        // showRightPage then shows only the empty view.
                        cuurentState = reault.state;
                        Log.e("lijun","--------->"+cuurentState);
                        UIUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showRightPage();

                            }
                        });

                    }
                }
            }).start();
        }
    }
}

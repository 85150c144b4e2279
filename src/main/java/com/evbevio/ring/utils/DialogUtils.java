/*
 * Keeps one shared progress dialog behind a lazily created singleton, so callers anywhere can show
 * and close a loading indicator.
 */
package com.evbevio.ring.utils;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evbevio.ring.R;

public class DialogUtils {
    private  static DialogUtils dialogUtils;
    private SweetAlertDialog mLoadingDialog;

    public static DialogUtils getInstance() {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        return dialogUtils;
    }

    /**
     * 显示加载框
     * @param context
     */
    public void showLoadingDialog(Context context) {
        // The dialog is built only on the first show after a close, so later calls reuse the
        // context given then and ignore the new one.
        if (mLoadingDialog == null) {
            mLoadingDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
            mLoadingDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.loading));
            mLoadingDialog.setTitleText(context.getString(R.string.loading));
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();


    }

    /**
     * 关闭加载框
     */
    public void closeLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Clearing the field makes the next show build a new dialog with the caller's current
        // context.
        mLoadingDialog = null;
    }
}

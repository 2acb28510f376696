/*
 * Holds a ProgressDialog for one context; dismiss acts only while the dialog is showing, so extra
 * calls do nothing.
 */
package com.sybelix.downloader.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressInfo {

    private ProgressDialog progressDialog;

    public ProgressInfo(Context context) {
        progressDialog = new ProgressDialog(context);
    }

    public void dismiss() {
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

/*
 * Shows the privacy text from the app's assets in a dialog that back press and outside taps cannot
 * dismiss, so the user must press one of its two buttons. Only the close button records acceptance
 * and calls the listener. The other button only shows a toast and leaves the dialog open.
 */
package com.fennevan.app;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.umeng.sdk.R;
import com.df.recharge.Prefs;

/**
 * Shows assets/<fileName>.html in a dialog. The close button records "is_private_show" as true,
 * and once Prefs holds that key as true, show() calls the listener without a dialog.
 */
public class PrivateDialog {
    private Context mContext;
    private Dialog mDialog;
    private String mFileName;
    private OnPrivacyAcceptedListener mListener;
    public PrivateDialog(@NonNull Context context, String fileName, OnPrivacyAcceptedListener listener) {
        mContext = context;
        mFileName = fileName;
        mListener = listener;
    }

    public void show() {
        if ((boolean) Prefs.get("is_private_show", false)) {
            mListener.onAccepted();
            return;
        }
        mDialog = new Dialog(mContext, R.style.PrivateDialogStyle);
        // With cancel disabled, the only way to continue is the close button below.
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.private_dialog);
        WebView wv = mDialog.findViewById(R.id.webview);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.setVerticalScrollBarEnabled(true);

        wv.loadUrl("file:///android_asset/" + mFileName + ".html");
        // This button shows a long toast and keeps the dialog open; it never calls the listener.
        mDialog.findViewById(R.id.cannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "请详细阅读并同意用户协议和隐私协议，才能开始游戏哦 :)", Toast.LENGTH_LONG).show();
            }
        });
        mDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before dismissing, so later launches pass straight through show() and the
                // caller's own Prefs check.
                Prefs.put("is_private_show", true);
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onAccepted();
                }
            }
        });
        mDialog.show();
    }

    public interface OnPrivacyAcceptedListener {
        void onAccepted();
    }
}

/*
 * Serves a placement that has no network adapter as an image interstitial. load fetches the
 * entry's "img" with Glide, then stores the image and an AdData built from the entry's "id". show
 * displays the image in a non-cancelable dialog whose tap opens "link" and whose close icon
 * dismisses it. Outcomes go to the AdStateListener, and the loaded AdData goes to the callback.
 * Each loader shows at most once, because shown is never reset.
 */
package com.umeng.sdk.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fennevan.sdk.Sdk;
import com.umeng.sdk.R;

/**
 * The interstitial of a placement whose sdk has no adapter: the creative is the image that the
 * placement's config entry names ("img"), shown in a dialog; a tap opens the entry's "link".
 */
public class AdLoader {
    /**
     * Receives the AdData just before listener.onLoaded fires.
     */
    public interface AdLoadCallback {
        void onAdReceived(AdData adData);
    }

    private final AdConfig config;
    private final AdStateListener listener;
    private final AdLoadCallback callback;
    /**
     * Null until the image arrives; a failed load leaves it as it was.
     */
    private AdData loadedAd;
    private Drawable image;
    /**
     * Set by the first accepted show and never cleared here.
     */
    private boolean shown;

    public AdLoader(AdConfig config, AdStateListener listener, AdLoadCallback callback) {
        this.config = config;
        this.listener = listener;
        this.callback = callback;
    }

    public void load() {
        // Needs Sdk.init to have run for the context; a missing "img" gives an empty URL, which
        // ends in onLoadFailed.
        Glide.with(Sdk.get().getContext()).load(config.entry.optString("img")).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                image = resource;
                loadedAd = new AdData(config.entry.optString("id"), config);
                // The callback gets the data before onLoaded, so the data is in place when the
                // listener reacts.
                callback.onAdReceived(loadedAd);
                listener.onLoaded();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onLoadFailed("image load failed: " + config.entry.optString("img"));
            }
        });
    }

    /**
     * True from a completed load until the ad is shown.
     */
    public boolean isReady() {
        return loadedAd != null && !shown;
    }

    public AdData getLoadedAd() {
        return loadedAd;
    }

    public void show(final Activity activity) {
        // Refuses when nothing is loaded, the ad was already shown, or there is no live activity;
        // it logs and shows no dialog.
        if (!isReady() || activity == null || activity.isFinishing()) {
            AdLog.e("invalid ad show! " + config.name);
            return;
        }
        // Set before the dialog is built, so a second show call is refused even while this one is
        // on screen.
        shown = true;
        final Dialog dialog = new Dialog(activity, R.style.df_native_insert_dialog);
        // The back key cannot dismiss it; only the close icon can.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.df_native_insert_ad_layout);
        dialog.findViewById(R.id.native_insert_dislike_text).setVisibility(View.GONE);
        ImageView imageView = dialog.findViewById(R.id.native_insert_ad_img);
        imageView.setImageDrawable(image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClicked();
                // Opens "link" with ACTION_VIEW and leaves the dialog open.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.entry.optString("link"))));
            }
        });
        dialog.findViewById(R.id.native_insert_close_icon_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Reports onClosed on every dismissal, which here comes only from the close icon.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onClosed();
            }
        });
        dialog.show();
        // Reported after dialog.show, so onShow means the dialog is on screen.
        listener.onShow();
    }
}

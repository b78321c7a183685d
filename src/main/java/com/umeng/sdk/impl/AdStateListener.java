/*
 * Outcome callbacks of a single ad: load result, show, click and close.
 */
package com.umeng.sdk.impl;

public interface AdStateListener {
    void onShow();

    void onLoadFailed(String message);

    void onClicked();

    void onClosed();

    void onLoaded();
}

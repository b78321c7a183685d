/* Stand-in for the Pangle (com.bytedance.sdk.openadsdk) ad SDK; see README. */
package com.bytedance.sdk.openadsdk;

/**
 * The dislike choice: showing it picks its one reason at once.
 */
public class TTAdDislike {
    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }

    private DislikeInteractionCallback callback;

    public void setDislikeInteractionCallback(DislikeInteractionCallback interactionCallback) {
        callback = interactionCallback;
    }

    public void showDislikeDialog() {
        if (callback != null) callback.onSelected(0, "不感兴趣");
    }
}

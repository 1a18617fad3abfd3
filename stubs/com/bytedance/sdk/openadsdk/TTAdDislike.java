/*
 * Stand-in for the Pangle (ByteDance/CSJ) ad SDK, com.bytedance.sdk.openadsdk. The SDK is an ad
 * service that cannot be had here; this stand-in serves plain placeholder ads (see StandInAdNative).
 */
package com.bytedance.sdk.openadsdk;

/**
 * The "not interested" menu of an ad. The callers only use its callback type.
 */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}

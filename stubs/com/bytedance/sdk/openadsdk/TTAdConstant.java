/*
 * Stand-in for the Pangle (ByteDance/CSJ) ad SDK, com.bytedance.sdk.openadsdk. The SDK is an ad
 * service that cannot be had here; this stand-in serves plain placeholder ads (see StandInAdNative).
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    /** Interaction type of an ad that opens nothing (the placeholder ads of this stand-in). */
    public static final int INTERACTION_TYPE_UNKNOWN = -1;
    /** Interaction type of an ad whose click downloads an app. */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    /** Reward video orientations for AdSlot.Builder.setOrientation. */
    public static final int HORIZONTAL = 2;
    public static final int VERTICAL = 1;
}

/*
 * Stand-in for the GDT / YLH (Tencent) ad SDK, com.qq.e.*. The SDK is an ad service that cannot be
 * had here; this stand-in serves plain placeholder ads. Callback order: standin.StandInAds.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}

package com.sybelix.downloader.utils;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Google's ad and analytics services, which are not to be had here: the banner is a
 * plain placeholder, and loading ads, analytics and the interstitial do nothing.
 */
public class GoogleLibs {

    public void admob(LinearLayout adView) {
        TextView banner = new TextView(adView.getContext());
        banner.setText("Ad");
        banner.setBackgroundColor(0xFFFFE082);
        adView.addView(banner);
    }

    public void LoadAds() {
    }

    public void analytics() {
    }

    public void displayInterstitial() {
    }
}

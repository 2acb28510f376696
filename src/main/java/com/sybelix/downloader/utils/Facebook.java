package com.sybelix.downloader.utils;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for Facebook's native ad service, which is not to be had here: the ad is a plain
 * placeholder shown in the given container until destroy() takes it out.
 */
public class Facebook {

    private ViewGroup container;

    public Facebook(ViewGroup container) {
        this.container = container;
        TextView ad = new TextView(container.getContext());
        ad.setText("Sponsored");
        ad.setBackgroundColor(0xFFBBDEFB);
        container.addView(ad);
    }

    public void destroy() {
        container.removeAllViews();
    }
}

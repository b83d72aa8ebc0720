package com.baidu.ops.appunion.sdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner: a plain grey box that marks where the banner goes. No ad is
 * fetched.
 */
public class BaiduBanner extends TextView {

    public BaiduBanner(Context context) {
        super(context);
        setText("广告位");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(8 * pad, pad, 8 * pad, pad);
    }

    public void setBannerType(BannerType type) {
    }
}

/*
 * Gives the banner pager one full-size image view per page and drops each view when the pager lets
 * it go. Images come through MainApplication's shared IMAGE_CACHE, so the application must be
 * created first.
 */
package cn.lorvaria.heroicbattleassist2.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lorvaria.heroicbattleassist2.MainApplication;
import cn.lorvaria.heroicbattleassist2.data.BannerData;

import java.util.List;

/**
 * One image a banner. With the infinite loop on, the pager can go on forever and each position
 * shows the banner at position % size.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<BannerData> bannerList;
    private boolean isInfiniteLoop;

    public ImagePagerAdapter(Context context, List<BannerData> bannerList) {
        this.context = context;
        this.bannerList = bannerList;
    }

    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages stand in for endless scrolling.
        return isInfiniteLoop ? Integer.MAX_VALUE : bannerList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(view);
        // Wraps the page number onto the list: with 3 banners, page 7 shows banner 1. The list
        // must not be empty.
        MainApplication.IMAGE_CACHE.get(bannerList.get(position % bannerList.size()).getLitpic(), view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself.
        return view == object;
    }
}

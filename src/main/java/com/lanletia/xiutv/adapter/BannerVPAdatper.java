/*
 * Pages a fixed list of banner ImageViews inside a ViewPager and keeps a row of small dot views
 * matched to the selected page. The constructor builds one dot per image in dotLayout and draws
 * the first one pressed. onPageSelected then moves the pressed drawable from currentIndex to the
 * new page. Clicking a page opens the string held in that image's tag with WebBrowser_To. The dots
 * move only if this adapter is also registered as the pager's page change listener, and the
 * constructor does not register it.
 */
package com.lanletia.xiutv.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.shenglian.utils.ui.ToastUtils;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.utils.APPUtils;

import java.util.List;

/**
 * ViewPager Adapter
 */

public class BannerVPAdatper extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private List<ImageView> views;
    private Activity activity;
    private LinearLayout dotLayout;
    /**
     * dots[i] matches views.get(i); the array is sized once in initDots, so images added to the
     * list later get no dot.
     */
    private View[] dots;
    /**
     * Index of the dot that is drawn pressed; it starts at 0 to agree with initDots pressing the
     * first dot.
     */
    private int currentIndex = 0;
    private ViewPager viewPager;


    public BannerVPAdatper(Activity context, List<ImageView> views, LinearLayout dotLayout, ViewPager viewPager) {
        this.activity = context;
        this.views = views;
        this.dotLayout = dotLayout;
        this.viewPager = viewPager;

        // The dots are built here, once per adapter, so each new adapter given the same dotLayout
        // adds its own set of children to it.
        initDots();
    }

    @Override
    public int getCount() {
        return (views == null) ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is the ImageView itself, because instantiateItem returns the same view it adds
        // to the container.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        ImageView imageView = views.get(position);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read when the click happens, so it must already be a String set by
                // whoever built the image list.
                String tag = (String) imageView.getTag();
                APPUtils.WebBrowser_To(activity, tag);
            }
        });

        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same ImageView instance that instantiateItem added, since pages are taken
        // from the list and never created here.
        container.removeView(views.get(position));

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // This runs on every scroll-state change and asks the pager's parent not to intercept
        // touches, so a scrolling parent cannot take the swipe away from the banner.
        viewPager.getParent().requestDisallowInterceptTouchEvent(true);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    @Override
    public void onPageSelected(int postion) {
        F_setCurrentDot(postion);
    }

    /**
     * 初始化小点(相当于索引)
     */
    private void initDots() {

        dots = new View[views.size()];

        //根据需要图片显示的张数，创建多少个点
        for (int i = 0; i < views.size(); i++) {

            View view = new View(activity);

            //首先就把第一个圆点获取焦点
            if (i == 0) {
                view.setBackgroundResource(R.drawable.shape_banner_dot_press);
            } else {
                //除了第一个后面的全是暂停状态
                view.setBackgroundResource(R.drawable.shape_banner_dot_unpress);
            }

            //把创建好的view加到LinearLayout里面
            dotLayout.addView(view);

            //指定每个点的大小,单位是pix
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ToastUtils.dp2px(activity, 10.0F), ToastUtils.dp2px(activity, 3.0F));
            // All sizes are given in dp and converted to pixels, so each dot is 10 by 3 dp with a
            // 2 dp margin on the right, top and bottom.
            layoutParams.rightMargin = ToastUtils.dp2px(activity, 2.0F);
            layoutParams.bottomMargin = ToastUtils.dp2px(activity, 2.0F);
            layoutParams.topMargin = ToastUtils.dp2px(activity, 2.0F);
            view.setLayoutParams(layoutParams);

            dots[i] = view;
        }

    }

    /**
     * 设置当前的小点的位置
     */
    private void F_setCurrentDot(int positon) {
        // Positions outside 0..size-1 are ignored; for example, position 5 with 5 images returns
        // without changing any dot.
        if (positon < 0 || positon > views.size() - 1) {
            return;
        }
        // The old dot is unpressed before the new one is pressed, so when both indexes are the
        // same the dot ends up pressed.
        dots[currentIndex].setBackgroundResource(R.drawable.shape_banner_dot_unpress);
        dots[positon].setBackgroundResource(R.drawable.shape_banner_dot_press);
        currentIndex = positon;
    }


}

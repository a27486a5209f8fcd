/*
 * Runs an auto-rotating image carousel. setUrl stores a list of maps whose "url" entries Glide
 * loads, and initViews builds one ImageView per entry plus a row of indicator dots. initViews then
 * starts a Handler loop that advances the ViewPager every 3000 ms and wraps back to the first
 * page. The page-change listener repaints the dots so the selected page uses jie_dian1 and the
 * rest use jie_dian2. One shared instance holds every view and the list, so setUrl must run before
 * initViews.
 */
package com.alvetia.mylibrary.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.alvetia.mylibrary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自定义广告轮播图
 */
public class CustomAdPager {
    private ViewPager mViewPager = null;
    private ImageView[] mImageViews;
    private LinearLayout mIndicator = null;
    private List<Map<String, Object>> mList = null;
    /**
     * Delay in milliseconds between automatic page switches, and before the first one.
     */
    private static final int PHOTO_CHANGE_TIME = 3000;
    private static final int MSG_CHANGE_PHOTO = 1;
    private String mFlag = "";
    private Context mContext = null;

    /**
     * Shared instance returned by getInstance; every caller works on the same pager, list and
     * handler.
     */
    private static CustomAdPager instance = null;

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards.
     */
    public static CustomAdPager getInstance() {
        if (instance == null) {
            instance = new CustomAdPager();
        }
        return instance;
    }

    /**
     * Reads mList, so it throws NullPointerException unless setUrl has run first. The dots are
     * hidden when there is at most one image, since there is nothing to switch between.
     */
    public void initViews(final Context context, View mViewParent) {
        mContext = context;
        mViewPager = (ViewPager) mViewParent.findViewById(R.id.index_product_images_container);
        mIndicator = (LinearLayout) mViewParent.findViewById(R.id.index_product_images_indicator);
        mIndicators = new ImageView[mList.size()];
        if (mList.size() <= 1) {
            mIndicator.setVisibility(View.GONE);
        }
        for (int i = 0; i < mIndicators.length; i++) {
            ImageView imageView = new ImageView(mContext);
            // Weight 1.0 shares the row evenly; each dot after the first gets a 5 px left gap.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            if (i != 0) {
                linearParams.leftMargin = 5;
            }
            imageView.setLayoutParams(linearParams);
            mIndicators[i] = imageView;
            if (i == 0) {
                mIndicators[i].setBackgroundResource(R.mipmap.jie_dian1);
            } else {
                mIndicators[i].setBackgroundResource(R.mipmap.jie_dian2);
            }
            mIndicator.addView(imageView);
        }

        // One ImageView per list entry is created up front, and the adapter reuses it for that
        // position.
        mImageViews = new ImageView[mList.size()];
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageViews[i] = imageView;
        }

        mViewPager.setCurrentItem(0);
        // The auto-advance starts before the adapter is set; the first switch comes after 3000 ms.
        // A rotation queued by an earlier call is dropped first, so only one runs.
        mHandler.removeMessages(MSG_CHANGE_PHOTO);
        mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
        mViewPager.setAdapter(new MyAdapter());
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());
        // Returning true consumes the touch, so with zero or one image the user cannot swipe; with
        // more images, touches reach the pager.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mList.size() == 0 || mList.size() == 1;
            }
        });

    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_CHANGE_PHOTO:
                    // The rotation ends once the pager has left its window (its screen was closed).
                    if (mViewPager.getWindowToken() == null) {
                        break;
                    }
                    int index = mViewPager.getCurrentItem();
                    // Wraps after the last page: with 3 images, index 2 becomes -1 and the pager
                    // moves to page 0.
                    if (index == mList.size() - 1) {
                        index = -1;
                    }
                    mViewPager.setCurrentItem(index + 1);
                    // Each message queues the next, so the rotation keeps running every 3000 ms
                    // while the pager is shown.
                    mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
                    break;
            }
        }

        ;
    };

    private ImageView[] mIndicators = null;

    /**
     * Serves the prebuilt ImageViews; the page count equals the number of list entries.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view for this position; the ImageView object stays in mImageViews for
            // later reuse.
            container.removeView(mImageViews[position]);
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // Loads the entry's "url" value and shows no_picture until it arrives; the view is
            // then inserted at index 0 of the pager.
            Glide.with(mContext)
                    .load(mList.get(position).get("url"))
                    .placeholder(R.mipmap.no_picture)
                    .crossFade()
                    .into(mImageViews[position]);
            ((ViewPager) container).addView(mImageViews[position], 0);
            mImageViews[position].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = mList.get(position).get("urls") + "";
                }
            });
            return mImageViews[position];
        }
    }

    /**
     * Stores the list by reference; initViews, the adapter and the rotation handler read it later.
     */
    public void setUrl(ArrayList<Map<String, Object>> list, String flag) {
        mList = list;
        mFlag = flag;
    }

    /**
     * Marks only the dot at selectItemsIndex as selected and resets every other dot.
     */
    private void setImageBackground(int selectItemsIndex) {
        for (int i = 0; i < mIndicators.length; i++) {
            if (i == selectItemsIndex) {
                mIndicators[i].setBackgroundResource(R.mipmap.jie_dian1);
            } else {
                mIndicators[i].setBackgroundResource(R.mipmap.jie_dian2);
            }
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setImageBackground(position);
        }

    }
}

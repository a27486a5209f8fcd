/*
 * Supplies ViewPager pages for the photo viewer: the page count is the length of the PhotoView
 * array, and each page is a freshly inflated item_myphoto layout whose PhotoView loads that item's
 * image through Glide. A non-empty local path is preferred over the compressed path, and a tap on
 * the image finishes the host, so the context must be an Activity. Pages are removed from the
 * container when the pager destroys them.
 */
package com.alvetia.mylibrary.photoutils.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.alvetia.mylibrary.R;
import com.alvetia.mylibrary.photoutils.bean.PhotoContentBean;
import com.alvetia.mylibrary.photoutils.photoview.PhotoView;
import com.alvetia.mylibrary.photoutils.photoview.PhotoViewAttacher;
import com.alvetia.mylibrary.tools.LogTools;
import com.alvetia.mylibrary.tools.ScreenTools;

import java.util.List;
import java.util.UUID;

/**
 * 放大图片适配器
 * 
 */
public class BigPhotoAdapter extends PagerAdapter{
	
	private List<PhotoContentBean> mList = null;                                                            //数据源
	private PhotoView[] mImageViews;                                                                        //ViewPager管理的view
	private Context mContext = null;                                                                        //上下文
	/**
	 * Overwritten by each instantiateItem call, so it holds the view of the page built last.
	 */
	private PhotoView imageView = null;                                                                              //要展示的图片
	private int mScreenWidth;
	/**
	 * 构造方法
	 * @param mList
	 * @param mImageViews
	 * @param mContext
	 */
	public BigPhotoAdapter(List<PhotoContentBean> mList,PhotoView[] mImageViews,Context mContext){
		this.mList = mList;
		this.mContext = mContext;
		this.mImageViews = mImageViews;
		// Screen width fixes the decode size: width by width*2/3, so a 1080 px screen loads images
		// at 1080 by 720.
		mScreenWidth = ScreenTools.getScreenWidthPix(mContext);
	}

	@Override
	public int getCount() {
		// Count comes from the view array, not mList; the activity builds both with the same size.
		return mImageViews.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the inflated layout itself as the page key, so an identity check
		// is enough.
		return arg0 == arg1;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@SuppressWarnings("deprecation")
	public Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = null;
        try {
			// attachToRoot is false because the layout is added to the container by hand further
			// down.
			imageLayout = LayoutInflater.from(mContext).inflate(R.layout.item_myphoto, container, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
        assert imageLayout != null;
        imageView = (PhotoView)imageLayout.findViewById(R.id.image);
        // A tap on the photo closes the viewer; the cast requires the context to be an Activity.
        imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			
			@Override
			public void onViewTap(View view, float x, float y) {
				((Activity) mContext).finish();
			}
		});
        if(mContext != null){
        	String localPath = mList.get(position).getLocalPath();
        	String picPath = mList.get(position).getCompressPath();
        	LogTools.e("======>picUrl = " + picPath);
        	// A non-empty local path wins; otherwise the compressed path is loaded with an error
        	// placeholder; with neither, nothing is loaded.
        	if(localPath != null && !"".equals(localPath)){
        		// A random UUID signature together with no disk cache forces a fresh decode every
        		// time, so changed content at the same path is shown.
        		Glide.with(mContext).load("file://"+localPath)
				.crossFade()
				.signature(new StringSignature(UUID.randomUUID().toString()))
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.override(mScreenWidth, mScreenWidth*2/3)
				.into(imageView);
        	}else if(picPath != null && !"".equals(picPath)){
        		Glide.with(mContext).load(picPath)
        		.crossFade()
        		.signature(new StringSignature(UUID.randomUUID().toString()))
        		.diskCacheStrategy(DiskCacheStrategy.NONE)
        		.override(mScreenWidth, mScreenWidth*2/3)
        		.error(R.mipmap.default_chaxu_pic)
        		.into(imageView);
        	}
        }
        imageView.setId(position);

        // Inserting at index 0 is fine because ViewPager lays pages out by its own positions, not
        // by child order.
        container.addView(imageLayout, 0);
        return imageLayout;
	}
}

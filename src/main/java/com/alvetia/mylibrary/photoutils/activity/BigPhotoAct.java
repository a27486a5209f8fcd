/*
 * Shows a list of photos passed in the launching Intent as a swipeable full-screen pager, with a
 * row of dot indicators and, unless editing is turned off, a delete button. initViews reads the
 * list, start page and the caller's index from the Intent, builds one dot and one PhotoView per
 * item, and hands them to BigPhotoAdapter. Two page listeners share the work: one keeps index, the
 * item the delete button acts on, in step with the visible page, and the other repaints the dots.
 * On back, or when the request callback reports success, the list, shortened after a delete, and
 * the caller's index go back with RESULT_OK.
 */
package com.alvetia.mylibrary.photoutils.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.alvetia.mylibrary.R;
import com.alvetia.mylibrary.application.CustomApplication;
import com.alvetia.mylibrary.network.NetWork;
import com.alvetia.mylibrary.network.RequestData;
import com.alvetia.mylibrary.photoutils.adapter.BigPhotoAdapter;
import com.alvetia.mylibrary.photoutils.bean.PhotoContentBean;
import com.alvetia.mylibrary.photoutils.photoview.PhotoView;
import com.alvetia.mylibrary.preference.PreferenceService;
import com.alvetia.mylibrary.toast.ShowMessage;
import com.alvetia.mylibrary.tools.ScreenTools;

import java.io.Serializable;
import java.util.List;

/**
 * 放大图片展示
 * 
 */
public class BigPhotoAct extends Activity implements RequestData.MyCallBack{
	
	private ViewPager mViewPager = null;															//填充图片ViewPager
	private ImageView[] mIndicators = null;                                                         //引导图标
	private LinearLayout mIndicator = null;                                                         //容纳引导图标
	private List<PhotoContentBean> mList = null;                                                    //数据源
	private int position  = 0;                                                                      //初始化的位置
	private PhotoView[] mImageViews;                                                                //图片展示
	private static final String STATE_POSITION = "STATE_POSITION";									//滑动保存位置
	
	private Button mDelButton = null;																//删除图片按钮
	private BigPhotoAdapter mAdapter = null;														//Photo适配器
	/**
	 * Starts at the opening page and follows each page selection, so the delete button and
	 * success() act on the photo being shown.
	 */
	private int index = 0;																			//当前要删除第几个图片
	private RequestData mRequest = null;															//发送网络请求初始化
	private String user_key = "";																	//获取user_key
	private String picId = "";																		//图片ID
	/**
	 * Read from the Intent and only echoed back unchanged in the result extras.
	 */
	private int gridviewIndex = 0;
	
	private PreferenceService mPreference = null;
	
	/**
	 * A value of 1 hides the delete button; any other value, including the default 0, shows it.
	 */
	private int canEdit = 0;																			//获取是否编辑状态
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenTools.setScreenNoTitle(BigPhotoAct.this);
		setContentView(R.layout.activity_bigphoto);
		CustomApplication.getInstance().addGroupActivity(this);
		
		initViews();
	}
	
	public void initViews(){
		try{
			Intent intent = getIntent();
			// The caller must put a serializable List of PhotoContentBean under "list"; position
			// defaults to the first page.
			mList = (List<PhotoContentBean>) intent.getSerializableExtra("list");
			position = intent.getIntExtra("position",0);
			// index must match the first page shown so a delete works before any swipe has
			// happened.
			index = position;
			gridviewIndex = intent.getIntExtra("index", 0);
			canEdit = intent.getIntExtra("canEdit", 0);
		} catch (NullPointerException e){
			
		}
		mPreference = new PreferenceService(BigPhotoAct.this);
        mPreference.open("login_message");
        user_key = mPreference.getString("user_key","");
		mViewPager = (ViewPager)findViewById(R.id.index_product_images_container);                      //放置要展示的图片
		// This listener only tracks index; dot repainting comes from MyPageChangeListener, added
		// once the adapter is set.
		mViewPager.setOnPageChangeListener(pageChangeListener);
		mIndicator = (LinearLayout)findViewById(R.id.index_product_images_indicator);                  //容纳引导图标控件
		mDelButton = (Button)findViewById(R.id.photo_bt_del);											//删除图片按钮
		if(canEdit != 1){
			mDelButton.setVisibility(View.VISIBLE);
			mDelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The id is read at click time from index, so it follows whatever page is on
					// screen.
					picId = mList.get(index).getPid();
					delPic();
				}
			});
		}else{
			mDelButton.setVisibility(View.GONE);
		}
		mIndicators = new ImageView[mList.size()];
		// With zero or one photo there is nothing to page through, so the dot row is hidden.
		if(mList.size() <=1){
			mIndicator.setVisibility(View.GONE);
		}
		for(int i = 0;i < mIndicators.length;i++){
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			// Every dot except the first gets a 5 px left margin, so three dots get margins 0, 5
			// and 5 and spacing falls only between them.
			if (i != 0) {
				layoutParams.leftMargin = 5;
			}
			imageView.setLayoutParams(layoutParams);
            mIndicators[i] = imageView;
            // The first dot starts drawn with jie_dian1 and the rest with jie_dian2;
            // setImageBackground repaints them on each page selection.
            if (i == 0) {
            	mIndicators[i].setBackgroundResource(R.mipmap.jie_dian1);
            } else {
            	mIndicators[i].setBackgroundResource(R.mipmap.jie_dian2);
            }
            mIndicator.addView(imageView);
		}
		
		// One PhotoView per photo; the adapter takes its page count from this array's length, so
		// it must match the list size.
		mImageViews = new PhotoView[mList.size()];
		for(int i = 0;i < mImageViews.length;i++){
			PhotoView imageView = new PhotoView(this);
			mImageViews[i] = imageView;
		}
		
		mAdapter = new BigPhotoAdapter(mList,mImageViews,BigPhotoAct.this);
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(new MyPageChangeListener());
		// Called after setAdapter, since the pager has no pages to move to before that.
		mViewPager.setCurrentItem(position);
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so a single photo or an empty list cannot
				// be swiped; with two or more, false lets ViewPager handle the gesture.
				if(mList.size() == 0 || mList.size() ==1 ){
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * 删除图片
	 */
	private void delPic(){
		if(!NetWork.checkNetwork(this)){
			ShowMessage.showToast(this, "请检查您的网络连接情况");
		}
	}

	/** 
	 * 设置选中的tip的背景 
	 * @param selectItemsIndex
	 */  
    private void setImageBackground(int selectItemsIndex) {
    	// Marks only the dot at selectItemsIndex with jie_dian1 and every other dot with
    	// jie_dian2; selecting page 2 of 4 gives jie_dian2, jie_dian2, jie_dian1, jie_dian2.
    	for(int i = 0;i < mIndicators.length;i++){
    		if(i == selectItemsIndex){
    			mIndicators[i].setBackgroundResource(R.mipmap.jie_dian1);
    		}else{
    			mIndicators[i].setBackgroundResource(R.mipmap.jie_dian2);
    		}
    	}
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears Glide's in-memory image cache when this viewer is destroyed.
		Glide.get(this).clearMemory();
		if(mIndicators != null){
			mIndicators = null;
		}
		if(mImageViews != null){
			mImageViews = null;
		}
		// Undoes the addGroupActivity registration made in onCreate.
		CustomApplication.getInstance().remove(this);
	}
	@Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mViewPager
                .getCurrentItem());
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Back returns the list with gridviewIndex and RESULT_OK before closing the screen.
        	setResult(RESULT_OK,
    				new Intent().putExtra("list",
    						(Serializable) mList).putExtra("index", gridviewIndex));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
	private class MyPageChangeListener implements
	androidx.viewpager.widget.ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Highlights the dot of the newly selected page.
			setImageBackground(arg0);      //设置菜单图片，选中时的颜色变化
		}

	}
   
    //页面滑动的监听器
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			index = arg0;
		}
	};

	@Override
	public void success(String json) {
		ShowMessage.showToast(BigPhotoAct.this, "删除成功");
		// The guard skips removal for a null or empty list; otherwise the photo at index goes, so
		// a three-photo list deleted on page 1 comes back with two photos.
		if(mList!=null&&mList.size()!=0){
			mList.remove(index);
		}
		setResult(RESULT_OK,
				new Intent().putExtra("list",
						(Serializable) mList).putExtra("index", gridviewIndex));
		finish();
	}

}

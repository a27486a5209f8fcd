/*
 * Keeps one shared object that builds and shows full-screen filter popups. The single-level popup
 * lists maps with "name" and "id" keys. The two-level popup shows crops parsed from JSON, each
 * with a list of operations. getSingleFilter or getDoubleFilter must run first: it stores the
 * listener and header views, then builds the popup or dismisses it if it exists. showSinglePop or
 * showDoublePop then opens it below an anchor, and clearState drops both popups so the next call
 * builds them again.
 */
package com.ixvotor.shenhe.bean;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvetia.mylibrary.tools.FastJsonTools;
import com.alvetia.mylibrary.tools.ScreenTools;
import com.ixvotor.R;

import java.util.List;
import java.util.Map;

public class Filter {
    /**
     * The single instance keeps the last Context, views and popups between calls, so the most
     * recent get call decides where results go.
     */
    private static Filter instance = null;
    private ListView type_one_listview = null, type_two_listview = null;
    private LinearLayout typeLinear = null;
    private CropTypeResult mTypeResult = null;
    private CropTypeAdapter mTypeAdapter = null, mCropAdapter;
    private int screenWidth, screenHeight;
    private List<CropTypeBean> mTypeList, mCropList = null;
    /**
     * Holds the id of the last item picked in the two-level popup.
     */
    private int type_id = 0;
    private PopupWindow mSinglePop = null, mDoublePop = null;
    public setOnFilterItemClick mListener = null;
    private boolean isShowArrow = false;
    private ImageView arrowImage = null;
    private TextView resultText = null;
    private Context mContext = null;
    //单层筛选列表数据
    private List<Map<String, Object>> mSingleFilterList = null;
    private ListView mFilterListView = null;
    private FilterAdapter mFilterAdapter = null;

    private Filter() {

    }

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards.
     */
    public static Filter getInstance() {
        if (instance == null) instance = new Filter();
        return instance;
    }

    /*
    type:0 两级筛选   1单级
     */
    public interface setOnFilterItemClick {
        public void onFilterItemClick(String name, int id, int type);
    }

    /**
     * The Context must implement setOnFilterItemClick or the cast throws ClassCastException. When
     * the popup already exists this call only dismisses it and ignores json, so new data shows
     * only after clearState.
     */
    public void getDoubleFilter(Context mContext, String json, boolean isShow, ImageView view, TextView textView) {
        //显示两级筛选
        screenWidth = ScreenTools.getScreenWidthPix(mContext);
        screenHeight = ScreenTools.getScreenHeightPix(mContext);
        mListener = (setOnFilterItemClick) mContext;
        this.mContext = mContext;
        isShowArrow = isShow;
        if (isShow) {
            arrowImage = view;
            resultText = textView;
        }
        if (mDoublePop != null) {
            mDoublePop.dismiss();
        } else {
            initDoubleFilter(mContext, json);
        }
    }

    /**
     * The list is stored only when the popup is first built; a later list is ignored until
     * clearState clears mSinglePop.
     */
    public void getSingleFilter(Context mContext,List<Map<String, Object>> list, boolean isShow, ImageView view, TextView textView) {
        screenWidth = ScreenTools.getScreenWidthPix(mContext);
        screenHeight = ScreenTools.getScreenHeightPix(mContext);
        mListener = (setOnFilterItemClick) mContext;
        this.mContext=mContext;
        this.isShowArrow = isShow;
        if (isShow) {
            this.arrowImage = view;
            this.resultText = textView;
        }

        if (mSinglePop != null) {
            mSinglePop.dismiss();
        } else {
            this.mSingleFilterList=list;
            initSingleFilter();
        }
    }

    /*
    初始化单级筛选列表窗口
     */
    protected void initSingleFilter() {
        final View mSinglePopView = LayoutInflater.from(mContext).inflate(R.layout.filter_single_listview, null, false);
        mSinglePopView.setFocusable(true);
        mSinglePopView.setFocusableInTouchMode(true);
        // The popup covers the whole screen and is focusable, so its root view gets key events
        // such as back.
        mSinglePop = new PopupWindow(mSinglePopView, screenWidth, screenHeight, true);
        mSinglePop.setFocusable(true);
        mSinglePopView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Back closes the popup and resets the arrow image when there is one.
                if (i == keyEvent.KEYCODE_BACK) {
                    if (isShowArrow) {
                        setHeadImage(arrowImage, R.mipmap.dd_xxk_wxzxl);
                    }
                    mSinglePop.dismiss();
                    return true;
                }
                return false;
            }
        });
        // A touch that reaches the root view because no child handled it, such as a tap outside
        // the list, dismisses the popup. Returning false leaves the event unconsumed.
        mSinglePopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mSinglePop != null && mSinglePop.isShowing()) {
                    if (isShowArrow) {
                        setHeadImage(arrowImage, R.mipmap.dd_xxk_wxzxl);
                    }
                    mSinglePop.dismiss();
                }
                return false;
            }
        });
        mFilterListView = (ListView) mSinglePopView.findViewById(R.id.listView);
        mFilterAdapter = new FilterAdapter(mContext, mSingleFilterList);
        mFilterListView.setAdapter(mFilterAdapter);
        mFilterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mFilterAdapter.setSelectedPosition(i);
                // The id is parsed from its text form, so an Integer 5 or the string "5" both give
                // 5; a value that is not a number throws NumberFormatException.
                String result = mSingleFilterList.get(i).get("name") + "";
                int id = Integer.valueOf(mSingleFilterList.get(i).get("id") + "");
                // setHeadText writes to resultText and arrowImage, which only a call with isShow
                // true sets.
                if (isShowArrow) {
                    setHeadText(result, R.mipmap.dd_xxk_wxzxl);
                }
                // Type 1 tells the listener that the pick came from the single-level popup.
                mListener.onFilterItemClick(result,id,1);
                mSinglePop.dismiss();
            }
        });
    }

    public void initDoubleFilter(final Context mContext, String json) {
        final View mTypePopView = LayoutInflater.from(mContext).inflate(R.layout.filter_crop_type, null, false);
        mTypePopView.setFocusable(true);
        mTypePopView.setFocusableInTouchMode(true);
        mDoublePop = new PopupWindow(mTypePopView, screenWidth, screenHeight, true);
        mDoublePop.setFocusable(true);
        mTypePopView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == keyEvent.KEYCODE_BACK) {
                    mDoublePop.dismiss();
                    if (isShowArrow) {
                        setHeadImage(arrowImage, R.mipmap.dd_xxk_wxzxl);
                    }
                    return true;
                }
                return false;
            }
        });
        mTypePopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mDoublePop != null && mDoublePop.isShowing()) {
                    mDoublePop.dismiss();
                    if (isShowArrow) {
                        setHeadImage(arrowImage, R.mipmap.dd_xxk_wxzxl);
                    }
                }
                return false;
            }
        });

        type_one_listview = (ListView) mTypePopView.findViewById(R.id.lv1);
        type_two_listview = (ListView) mTypePopView.findViewById(R.id.lv2);
        typeLinear = (LinearLayout) mTypePopView.findViewById(R.id.ll2);
        //一级列表
        mTypeResult = FastJsonTools.getBean(json, CropTypeResult.class);
        mCropList = mTypeResult.getCrops();
        mCropAdapter = new CropTypeAdapter(mContext, mCropList);
        type_one_listview.setAdapter(mCropAdapter);
        //一级列表点击事件
        type_one_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                //点击作物一级
                mCropAdapter.setSelectedPosition(position);
                mCropAdapter.notifyDataSetChanged();
                // Each first-level click rebuilds the second-level adapter from the chosen crop's
                // operations.
                mTypeList = mCropList.get(position).getOperations();
                mTypeAdapter = new CropTypeAdapter(mContext, mTypeList);
                type_two_listview.setAdapter(mTypeAdapter);
                //无子集时隐藏二级列表
                if (mCropList.get(position).getOperations() == null || mCropList.get(position).getOperations().size() == 0) {
                    type_two_listview.setVisibility(View.GONE);
                    typeLinear.setVisibility(View.VISIBLE);
                    String result = mCropList.get(position).getName();
                    type_id = mCropList.get(position).getId();
                    mListener.onFilterItemClick(result, type_id, 0);
                    if (isShowArrow) {
                        setHeadText(result, R.mipmap.dd_xxk_wxzxl);
                    }
                    mDoublePop.dismiss();
                    return;
                }
                //显示二级列表
                type_two_listview.setVisibility(View.VISIBLE);
                typeLinear.setVisibility(View.VISIBLE);
                //二级列表点击事件
                type_two_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        mTypeAdapter.setSelectedPosition(i);
                        String result = mTypeList.get(i).getName();
                        type_id = mTypeList.get(i).getId();
                        if (isShowArrow) {
                            setHeadText(result, R.mipmap.dd_xxk_wxzxl);
                        }
                        mListener.onFilterItemClick(result, type_id, 0);
                        mDoublePop.dismiss();
                    }
                });
            }
        });
    }

    //显示单层列表
    public void showSinglePop(View view) {
        // mSinglePop is null until getSingleFilter builds it, and again after clearState, so
        // calling this before the build throws NullPointerException.
        mSinglePop.showAsDropDown(view);
    }

    //显示两层列表
    public void showDoublePop(View view) {
        // Same rule as showSinglePop, with getDoubleFilter building mDoublePop.
        mDoublePop.showAsDropDown(view);
    }

    //设置筛选图片
    public void setHeadImage(ImageView view, int id) {
        view.setBackgroundResource(id);
    }

    //设置标题文字
    private void setHeadText(String str, int id) {
        resultText.setText(str);
        resultText.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
        arrowImage.setBackgroundResource(id);
    }

    /*初始化弹窗*/
    public void clearState() {
        mDoublePop = null;
        mSinglePop = null;
    }
}

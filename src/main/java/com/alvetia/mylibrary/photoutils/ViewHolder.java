/*
 * Inflates one list row and caches its child views by id so rebinding skips repeated findViewById
 * calls. The holder saves itself as the row's tag, which is how get finds it again when an adapter
 * passes back a recycled convertView. Setters return the holder so calls can be chained.
 */
package com.alvetia.mylibrary.photoutils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvetia.mylibrary.R;
import com.bumptech.glide.Glide;

/**
 * 通用适配器的条目持有者：缓存条目中的控件
 */
public class ViewHolder {
    private final SparseArray<View> mViews;
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /** 取得 convertView 的 ViewHolder（没有时新建） */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled row's holder is returned as is; layoutId is not compared, so the row keeps
        // the layout it was first inflated with.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /** 条目中 id 为 viewId 的控件 */
    public View getView(int viewId) {
        // Each id is looked up once; an id not found is cached as null and searched again on the
        // next call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    /** 加载本地图片 */
    public ViewHolder setImageByUrl(Context context, int viewId, String path) {
        Glide.with(context).load(path).placeholder(R.mipmap.pictures_no).centerCrop()
                .into((ImageView) getView(viewId));
        return this;
    }
}

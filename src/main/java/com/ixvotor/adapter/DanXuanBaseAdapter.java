/*
 * Base for single-choice lists: every item is bound to a danxuan_item row, and the text that each
 * subclass returns from getName goes into the row's tv_names view.
 */
package com.ixvotor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.alvetia.mylibrary.photoutils.ViewHolder;
import com.alvetia.mylibrary.photoutils.adapter.CommonAdapter;
import com.ixvotor.R;

import java.util.List;

/**
 * 单选列表的共用部分：每行（danxuan_item）显示一项的名称，名称由子类给出
 */
public abstract class DanXuanBaseAdapter<T> extends CommonAdapter<T> {

	public DanXuanBaseAdapter(Context context, List<T> list){
		super(context, list, R.layout.danxuan_item);
	}

	/**
	 * 一行显示的名称
	 */
	protected abstract String getName(T item);

	/**
	 * Sets the text on every bind, so a row view reused for another item shows that item's name.
	 */
	@Override
	public void convert(ViewHolder helper, T item) {
		((TextView) helper.getView(R.id.tv_names)).setText(getName(item));
	}
}

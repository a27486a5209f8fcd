/*
 * Binds a list of WeiXiuBangDiDianContentBean places to the single-choice base adapter, giving it
 * each place's name as row text and letting the list be swapped.
 */
package com.ixvotor.subsidy.address;

import android.content.Context;

import com.ixvotor.adapter.DanXuanBaseAdapter;

import java.util.List;

/**
 * 地点列表，每行显示地点名称
 */
public class WeiXiuBangDiDianAdapter extends DanXuanBaseAdapter<WeiXiuBangDiDianContentBean> {

	public WeiXiuBangDiDianAdapter(List<WeiXiuBangDiDianContentBean> list, Context context) {
		// The arguments reach the parent in the reverse order, context first.
		super(context, list);
	}

	/**
	 * Only replaces the list reference and calls no notifyDataSetChanged, so the caller has to
	 * refresh the view.
	 */
	public void setModeData(List<WeiXiuBangDiDianContentBean> list) {
		this.mDatas = list;
	}

	@Override
	protected String getName(WeiXiuBangDiDianContentBean item) {
		// A bean whose name was never set yields null, and the base adapter receives that value
		// unchanged.
		return item.getName();
	}
}

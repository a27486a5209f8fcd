/*
 * Supplies a wheel's item views by index, an empty item view and the item count, and registers
 * DataSetObservers to be told of data changes.
 */
package com.alvetia.mylibrary.view.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	public View getItem(int index, View convertView, ViewGroup parent);
	
	public int getItemsCount();
	
	public void registerDataSetObserver(DataSetObserver observer);

	public void unregisterDataSetObserver(DataSetObserver observer);

}

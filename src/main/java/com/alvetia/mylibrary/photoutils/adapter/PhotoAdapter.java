/*
 * Binds a grid of image file names from one directory and allows at most one selected image. The
 * selection is kept in the static mSelectImagePath as the full path dirPath/name, so every
 * PhotoAdapter instance shares it and it survives view recycling. imageSelected and selectedImage
 * point at the views last drawn as selected, so a new choice can clear them first. A selected item
 * shows the pictures_selected icon and a translucent dark filter.
 */
package com.alvetia.mylibrary.photoutils.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.alvetia.mylibrary.R;
import com.alvetia.mylibrary.photoutils.ViewHolder;

import java.util.List;

// 选择图片的Adapter
public class PhotoAdapter extends CommonAdapter<String> {
	/**
	 * An empty string means no image is selected.
	 */
	public static String mSelectImagePath = "";
	private Handler mHanlder = null;
	private ImageView imageSelected = null;
	private ImageView selectedImage = null;
	private String mDirPath;

	public PhotoAdapter(Context context, List<String> mDatas, int itemLayoutId,
			String dirPath) {
		super(context, mDatas, itemLayoutId);
		mDirPath = dirPath;
	}

	@Override
	public void convert(final ViewHolder helper, final String item) {

		// 设置默认的背景
		helper.setImageResource(R.id.id_item_image, R.mipmap.pictures_no);
		helper.setImageResource(R.id.id_item_select,
				R.mipmap.picture_unselected);

		// 设置图片
		helper.setImageByUrl(mContext, R.id.id_item_image,
                mDirPath + "/" + item);

		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);

		// Clears any dark filter a recycled view kept from an earlier selected item.
		mImageView.setColorFilter(null);
		// The selected image, bound again after scrolling back into view, shows as selected.
		if (mSelectImagePath.equals(mDirPath + "/" + item)) {
			mSelect.setImageResource(R.mipmap.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
			imageSelected = mImageView;
			selectedImage = mSelect;
		}
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener() {
			// 选择，则将图片变暗，反之则反之
			@Override
			public void onClick(View v) {
				// 已经选择过该图片
				if (mSelectImagePath.equals(mDirPath + "/" + item)) {
					// Clicking the already selected image deselects it, leaving nothing selected.
					mSelectImagePath = "";
					mSelect.setImageResource(R.mipmap.picture_unselected);
					mImageView.setColorFilter(null);
				} else {
					// 未选择该图片
					if(!mSelectImagePath.equals("")){
						if(selectedImage != null){
							selectedImage.setImageResource(R.mipmap.picture_unselected);
						}
						if(imageSelected != null){
							imageSelected.setColorFilter(null);
						}
						mSelectImagePath = "";
					}
					mSelectImagePath = mDirPath + "/" + item;
					mSelect.setImageResource(R.mipmap.pictures_selected);
					mImageView.setColorFilter(Color.parseColor("#77000000"));
					imageSelected = mImageView;
					selectedImage = mSelect;
				}
			}
		});
	}

}

/*
 * Shows a list of picture rows in a RecyclerView, one per Baifei_bean, and loads each row's image
 * through Glide from the URL that the bean's getPingztp returns. The caller hands in the list with
 * pid_list and may register a click callback with setOnItemClickLitener. Both are read only by
 * getItemCount and onBindViewHolder, so they should be set before the rows are bound. Each row
 * inflates the shared adapter_add_machinery layout, but only its image view is filled here.
 */
package com.ixvotor.shenhe.adapter;

import android.content.Context;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.ixvotor.R;
import com.ixvotor.subsidy.adapter.ImageFileCache;
import com.ixvotor.subsidy.bean.Baifei_bean;

import java.util.ArrayList;
import java.util.UUID;

public class BaoFei_Adapter extends RecyclerView.Adapter<BaoFei_Adapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<Baifei_bean> pic_list;
    private Handler handler;
    private ImageFileCache mFileCache;

    public BaoFei_Adapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mFileCache = new ImageFileCache();

    }

    /**************
     * 创建一个回调接口
     ************/
    public interface OnItemClickLisener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLisener mOnItemClickListener;

    public void setOnItemClickLitener(OnItemClickLisener mOnItemClickLitener) {
        this.mOnItemClickListener = mOnItemClickLitener;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as empty, so the RecyclerView draws no rows
        // instead of failing.
        return pic_list == null ? 0 : pic_list.size();
    }

    /**
     * Keeps the caller's list itself, not a copy, and does not notify the RecyclerView, so rows
     * change only after the caller calls a notify method.
     */
    public void pid_list(ArrayList<Baifei_bean> fp_pic_now) {
        this.pic_list = fp_pic_now;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_ID2;
        public ImageView iv_ID2_del;
        public TextView tv_ID222;
        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        View view = mInflater.inflate(R.layout.adapter_add_machinery,
                arg0, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.iv_ID2 = (ImageView) view.findViewById(R.id.iv_ID2);
        viewHolder.tv_ID222= (TextView) view.findViewById(R.id.tv_ID222);
        viewHolder.iv_ID2_del= (ImageView) view.findViewById(R.id.iv_ID2_del);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Any exception while binding, such as a position past the end of the list, is caught, and
        // the row keeps whatever the recycled holder showed before.
        try {
            String url = pic_list.get(position).getPingztp();
            // A fresh random signature gives every bind a new cache key, and disk caching is off,
            // so the picture is fetched from the URL each time the row is bound; a failed load
            // shows the default picture.
            Glide.with(context)
                    .load(url)
                    .crossFade()
                    .signature(new StringSignature(UUID.randomUUID().toString()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.mipmap.default_chaxu_pic)
                    .into(viewHolder.iv_ID2);
            //如果设置了回调，则设置点击事件
            if (mOnItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than taken from the bind, so
                        // it follows rows that have moved since they were bound.
                        int pos = viewHolder.getPosition();
                        mOnItemClickListener.onItemClick(viewHolder.itemView, pos);
                    }
                });
            }
        } catch (Exception exception) {
        }
    }

}

/*
 * Fills RecyclerView rows from a list of Fapjson entries using the shared adapter_add_machinery
 * layout. Each row shows the entry's getFaptp picture through Glide and uses its getFaph text as
 * the caption. The list comes from setfapjson and an optional click callback from
 * setOnItemClickLitener. Both are read only while rows are being bound, so they should be set
 * before the RecyclerView lays out.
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
import com.ixvotor.subsidy.bean.BuyMachineact_bean;

import java.util.ArrayList;
import java.util.UUID;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<BuyMachineact_bean.Fapjson> fapjson = null;
    private Handler handler;
    private ImageFileCache mFileCache;

    public ImageAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mFileCache = new ImageFileCache();
    }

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
        // No list yet means zero rows instead of a failure.
        return fapjson == null ? 0 : fapjson.size();
    }

    /**
     * Stores the given list itself and does not notify the RecyclerView, so rows change only after
     * the caller calls a notify method.
     */
    public void setfapjson(ArrayList<BuyMachineact_bean.Fapjson> fp_pic_now) {
        this.fapjson = fp_pic_now;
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
        viewHolder.tv_ID222 = (TextView) view.findViewById(R.id.tv_ID222);
        viewHolder.iv_ID2_del = (ImageView) view.findViewById(R.id.iv_ID2_del);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Any exception while binding, for example a position past the end of the list, is caught,
        // and the row stays as the holder last showed it.
        try {
            String url = fapjson.get(position).getFaptp();
            String fap = fapjson.get(position).getFaph();
            // The image and caption are bound only when both values are non-empty. Otherwise the
            // row goes back to the layout's image and an empty caption, so that a recycled holder
            // does not keep its previous ones.
            if (!"".equals(url) && !"".equals(fap)) {
                // The random signature together with disabled disk caching makes each bind fetch
                // the picture from the URL again; a failed load shows the default picture.
                Glide.with(context)
                        .load(url)
                        .crossFade()
                        .signature(new StringSignature(UUID.randomUUID().toString()))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(R.mipmap.default_chaxu_pic)
                        .into(viewHolder.iv_ID2);
                viewHolder.tv_ID222.setText(fap + "");
            } else {
                // Clearing first cancels any load still running for this recycled holder, so that
                // load cannot land on top of the placeholder set next.
                Glide.clear(viewHolder.iv_ID2);
                viewHolder.iv_ID2.setImageResource(R.mipmap.bt_jq1);
                viewHolder.tv_ID222.setText("");
            }
            if (mOnItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so the callback gets the row's
                        // current place even after rows have shifted.
                        int pos = viewHolder.getPosition();
                        mOnItemClickListener.onItemClick(viewHolder.itemView, pos);
                    }
                });
            }
        } catch (Exception exception) {
        }

    }
}

/*
 * Binds a list of Distributors into RecyclerView rows built from the adapter_add_machinery layout,
 * one row per entry. Each row shows the entry's getMingptp picture and uses its getChucbh text as
 * a caption. The list is fixed when the adapter is constructed, and an optional click callback set
 * through setOnItemClick is attached to each row when that row is bound. Binding is not wrapped in
 * a try block, so an exception from the list or from a getter propagates out of onBindViewHolder.
 */
package com.ixvotor.shenhe.adapter;

import android.content.Context;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.ixvotor.R;
import com.ixvotor.subsidy.adapter.ImageFileCache;
import com.ixvotor.subsidy.bean.jinfxiaoshang_bean;

import java.util.List;
import java.util.UUID;

public class BianhaoAdapter extends RecyclerView.Adapter<BianhaoAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context context;
    private List<jinfxiaoshang_bean.Distributors> nstrings = null;
    private Handler handler;
    private OnItemClickLisener clickListener = null;
    private ImageFileCache mFileCache;

    /**
     * Holds the given list itself, so later changes to it show only after the caller notifies the
     * adapter.
     */
    public BianhaoAdapter(Context context, List<jinfxiaoshang_bean.Distributors> mResultRepairTypeList) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mFileCache = new ImageFileCache();
        this.nstrings = mResultRepairTypeList;
    }

    public void setOnItemClick(OnItemClickLisener click) {
        clickListener = click;
    }

    public interface OnItemClickLisener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than an exception.
        return nstrings == null ? 0 : nstrings.size();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_ID2;
        public Button iv_del;
        public TextView tv_bianhao;
        public TextView tv_ID222;
        ImageView iv_ID2_del;
        public TextView tv_fadongjihao;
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
        // 每个条目位置的数值对象
        String   url = nstrings.get(position).getMingptp() + "";
        // A new random signature on each bind, together with disabled disk caching, makes Glide
        // fetch the picture again every time the row is bound; a failed load shows the default
        // picture.
        Glide.with(context)
                .load(url)
                .crossFade()
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.default_chaxu_pic)
                .into(viewHolder.iv_ID2);
          // A null or empty value hides the label.
          String bianh = nstrings.get(position).getChucbh();
        if (!TextUtils.isEmpty(bianh)){
            viewHolder.tv_ID222.setVisibility(View.VISIBLE);
            viewHolder.tv_ID222.setText(bianh);
        }else{
            viewHolder.tv_ID222.setVisibility(View.GONE);
        }
        // Rows get the callback only while they are being bound, so a callback set after rows are
        // on screen reaches those rows only once they are bound again.
        if (clickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // the callback gets the row's current position even after rows have shifted.
                    int pos = viewHolder.getPosition();
                    clickListener.onItemClick(viewHolder.itemView, pos);
                }
            });
        }
    }

}

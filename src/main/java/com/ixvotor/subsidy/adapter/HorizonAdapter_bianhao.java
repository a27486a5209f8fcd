/*
 * Binds a list of Distributors into rows of the adapter_add_machinery layout, each with an image
 * loaded from getMingptp, a caption from getChucbh and a delete icon. A tap on a row goes to the
 * OnItemClickLisener with the position read at tap time. A tap on the delete icon sends a Message
 * with what 1 and the bound position in arg1 to the Handler given to setHandler. The adapter never
 * removes items itself; each bind reads the list reference passed to its constructor.
 */
package com.ixvotor.subsidy.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.ixvotor.subsidy.bean.jinfxiaoshang_bean;

import java.util.List;
import java.util.UUID;

public class HorizonAdapter_bianhao extends RecyclerView.Adapter<HorizonAdapter_bianhao.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    private OnItemClickLisener mOnItemClickListener;
    /**
     * A null list gives zero rows.
     */
    private List<jinfxiaoshang_bean.Distributors> nstrings = null;
    private ImageFileCache mFileCache;
    public interface OnItemClickLisener {
        void onItemClick(View view, int position);
    }

    public HorizonAdapter_bianhao(Context context, List<jinfxiaoshang_bean.Distributors> mResultRepairTypeList) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mFileCache = new ImageFileCache();
        this.nstrings = mResultRepairTypeList;
    }

    public void setOnItemClickLitener(OnItemClickLisener mOnItemClickLitener) {
        this.mOnItemClickListener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return nstrings == null ? 0 : nstrings.size();
    }
    /**
     * Must be set before any delete icon is tapped, since the tap sends to it without a null
     * check.
     */
    private Handler handler;
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = mInflater.inflate(R.layout.adapter_add_machinery, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.iv_ID2 = (ImageView) view.findViewById(R.id.iv_ID2);
        holder.tv_ID222 = (TextView) view.findViewById(R.id.tv_ID222);
        holder.iv_ID2_del = (ImageView)view.findViewById(R.id.iv_ID2_del);
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The row listener is attached only if one was set before this bind; the position is read
        // at tap time, so it follows moves made since binding.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
        String mingptp = "" + nstrings.get(position).getMingptp();
        // Disk caching is off as well as the random signature, so each bind fetches the image
        // again; a failed load shows default_chaxu_pic.
        Glide.with(context)
                .load("" + mingptp)
                .crossFade()
                .signature(new StringSignature(UUID.randomUUID().toString()))//随机key，每次都重新加载图片
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.default_chaxu_pic)
                .into(holder.iv_ID2);
        // Every row in this adapter shows the delete icon.
        holder.iv_ID2_del.setVisibility(View.VISIBLE);
        // Prefixing with an empty string turns a null value into the text null, which is not
        // empty, so only an empty string hides the caption.
        String fadonji = "" + nstrings.get(position).getChucbh();
        if (!TextUtils.isEmpty(fadonji)) {
            holder.tv_ID222.setVisibility(View.VISIBLE);
            holder.tv_ID222.setText(fadonji);
        } else {
            holder.tv_ID222.setVisibility(View.GONE);
        }
        holder.iv_ID2_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 1;
                // arg1 is the position from this bind, unlike the row tap, which reads it when
                // tapped.
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * onCreateViewHolder fills iv_ID2, tv_ID222 and iv_ID2_del from the row layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_ID2,iv_ID2_del;
        public TextView tv_ID222;
        public Button iv_del;
        public TextView tv_fadongjihao;
        public TextView tv_bianhao;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

}

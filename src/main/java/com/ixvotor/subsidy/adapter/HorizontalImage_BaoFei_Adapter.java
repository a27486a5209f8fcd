/*
 * Shows up to five images from Baifei_bean items, each with a delete icon, and after them an add
 * slot while fewer than five are shown. It counts rows with its own static counter,
 * Constant.max_other_baofei, rather than the list size. loading, reached through update, raises
 * that counter to the size of the list passed to pid_list and sends messages with what 6. A delete
 * tap lowers the counter by one and sends what 7 with the position in arg1. The counter, the list
 * and the Handler from setHandler have to stay in step, and any other code that changes the static
 * counter changes this row count.
 */
package com.ixvotor.subsidy.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.alvetia.mylibrary.constants.Constant;
import com.ixvotor.R;
import com.ixvotor.subsidy.bean.Baifei_bean;

import java.util.ArrayList;
import java.util.UUID;

public class HorizontalImage_BaoFei_Adapter  extends RecyclerView.Adapter<HorizontalImage_BaoFei_Adapter.ViewHolder>  {
    private Context context;
    private LayoutInflater mInflater;
    private OnItemClickLisener mOnItemClickListener;
    private ArrayList<Baifei_bean> pic_list = null;
    private ImageFileCache mFileCache;

    public interface OnItemClickLisener {
        void onItemClick(View view, int position);
    }

    public HorizontalImage_BaoFei_Adapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mFileCache = new ImageFileCache();
    }

    public void setOnItemClickLitener(OnItemClickLisener mOnItemClickLitener) {
        this.mOnItemClickListener = mOnItemClickLitener;
    }

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void update() {
        loading();
    }


    @Override
    public int getItemCount() {
        // Example: counter 3 gives image rows 0 to 2 and the add slot at row 3; counter 5 gives
        // five image rows and no add slot.
        return Constant.max_other_baofei != 5 ? Constant.max_other_baofei + 1 : 5;
    }

    /**
     * Keeps the list reference; rows below the counter read it at their own index, so it should be
     * set before update or binding.
     */
    public void pid_list(ArrayList<Baifei_bean> fp_pic_now) {
        pic_list = fp_pic_now;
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
        // Any exception, such as pic_list not yet set or shorter than the counter, is caught
        // silently and leaves the row in the reset state below.
        try {
            // A recycled holder is first put back as inflated: the add picture and no delete icon.
            Glide.clear(holder.iv_ID2);
            holder.iv_ID2.setImageResource(R.mipmap.bt_jq1);
            holder.iv_ID2_del.setVisibility(View.GONE);
            // The row at the counter's index is the add slot and keeps the reset picture.
            if (position == Constant.max_other_baofei) {
                if (position == 5) {
                    holder.iv_ID2.setVisibility(View.GONE);
                }
            } else {
                String path = pic_list.get(position).getPingztp();
                // Only the picture path is checked and no caption is written; an item with an
                // empty path stays an add picture with no delete icon.
                if ("".equals(path)) {
                    holder.iv_ID2_del.setVisibility(View.GONE);
                } else {
                    Glide.with(context)
                            .load(path)
                            .crossFade()
                            .signature(new StringSignature(UUID.randomUUID().toString()))//随机key，每次都重新加载图片
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .error(R.mipmap.default_chaxu_pic)
                            .into(holder.iv_ID2);
                    holder.iv_ID2_del.setVisibility(View.VISIBLE);
                    holder.iv_ID2_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Lowered before the message, so the next layout already counts one
                            // image fewer; from 5 to 4 the row count stays 5, and the last row
                            // becomes the add slot.
                            Constant.max_other_baofei--;
                            Message message = new Message();
                            message.what = 7;
                            message.arg1 = position;
                            handler.sendMessage(message);
                        }
                    });
                }
            }
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at tap time, so it follows moves made since binding.
                        int pos = holder.getPosition();
                        mOnItemClickListener.onItemClick(holder.itemView, pos);
                    }
                });
            }

        } catch (Exception e) {
        }
    }

    /**
     * 逐个增加显示数量直到与数据条数一致，每次都通知刷新
     */
    public void loading() {
        // Runs on the main thread after the caller's current step, lowering a counter above
        // pic_list.size() to it, then raising the counter one step at a time to pic_list.size(). It
        // sends what = 6 after each step and once more at the end. Example: counter 0 and size 2
        // send three messages.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Every path through the body returns, so this loop runs its body once.
                while (true) {
                    try {
                        // Throws if pid_list was never called. The outer catch then logs the
                        // exception and ends the run.
                        Constant.max_other_baofei = Math.min(Constant.max_other_baofei, pic_list.size());
                        while (Constant.max_other_baofei != pic_list.size()) {
                            try {
                                // If handler is null the send throws inside this try; the
                                // exception is printed and counting goes on, so the counter still
                                // reaches the list size.
                                Constant.max_other_baofei++;
                                Message message = new Message();
                                message.what = 6;
                                handler.sendMessage(message);
                            } catch (OutOfMemoryError e) {
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            // When the counter already equalled the list size, this is the only
                            // message sent.
                            Message message = new Message();
                            message.what = 6;
                            handler.sendMessage(message);
                            return;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_ID2,iv_ID2_del;
        public TextView tv_ID222;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

}

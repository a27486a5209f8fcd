/*
 * Drives a horizontal strip of picture slots whose row count comes from the shared static
 * Constant.max_other rather than from the list set with setList. Each slot below max_other shows a
 * URL from the list along with a delete icon, and the slot at index max_other is the add slot. Two
 * paths change the count: a delete click lowers it by one and sends message 8 to the handler set
 * with setHandler, and loading raises it step by step to the list size on the main thread, sending
 * message 6. Both setList and setHandler therefore have to be called before update runs or any
 * delete icon is clicked.
 */
package com.ixvotor.shenhe.adapter;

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
import com.alvetia.mylibrary.tools.LogTools;
import com.ixvotor.R;
import com.ixvotor.subsidy.adapter.ImageFileCache;

import java.util.List;
import java.util.UUID;

public class HorizontalImageAdapter_addrenji extends RecyclerView.Adapter<HorizontalImageAdapter_addrenji.ViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    private List<String> drr_otherrenji = null;
    private Handler handler;
    private ImageFileCache mFileCache;

    public HorizontalImageAdapter_addrenji(Context context) {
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

    public void update() {//初始化数据
        loading();
    }

    @Override
    public int getItemCount() {
        // Below five, the strip shows max_other pictures plus one add slot; at exactly five, it
        // shows five rows and no add slot. Example: max_other 2 gives 3 rows, with positions 0 and
        // 1 showing pictures and position 2 serving as the add slot.
        return (Constant.max_other != 5) ? (Constant.max_other + 1) : 5;
    }

    /**
     * Stores the list reference, which both binding and loading read; the list's size is the
     * target that loading raises max_other to.
     */
    public void setList(List<String> list) {
        this.drr_otherrenji = list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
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
        LogTools.e("Constant.max_other1 = " + Constant.max_other);

        try {
            // A recycled holder is first put back as inflated: the add picture and no delete icon.
            Glide.clear(viewHolder.iv_ID2);
            viewHolder.iv_ID2.setImageResource(R.mipmap.bt_jq1);
            viewHolder.iv_ID2_del.setVisibility(View.GONE);
            // The slot at index max_other keeps the add picture set by the reset above and gets no
            // delete action.
            if (position == Constant.max_other) {
                if(position == 5){
                    viewHolder.iv_ID2.setVisibility(View.GONE);
                }


            } else {
                // A list shorter than max_other throws here, and the exception is caught below, so
                // the slot is left showing the add picture.
                String url = drr_otherrenji.get(position);
                // An empty URL leaves the add picture in place and keeps the delete icon hidden,
                // so the slot reads as free.
                if (!"".equals(url)) {
                    Glide.with(context)
                            .load(url)
                            .crossFade()
                            .signature(new StringSignature(UUID.randomUUID().toString()))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .error(R.mipmap.default_chaxu_pic)
                            .into(viewHolder.iv_ID2);
                    viewHolder.iv_ID2_del.setVisibility(View.VISIBLE);
                    viewHolder.iv_ID2_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The shared count drops before the message is sent, so anything that
                            // reads getItemCount afterwards already sees one row fewer; arg1
                            // carries the position this slot had when it was bound.
                            Constant.max_other--;
                            Message message = new Message();
                            message.what = 8;
                            message.arg1 = position;
                            handler.sendMessage(message);
                        }
                    });
                } else {
                    viewHolder.iv_ID2_del.setVisibility(View.GONE);
                }
            }
            if (mOnItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = viewHolder.getPosition();
                        mOnItemClickListener.onItemClick(viewHolder.itemView, pos);
                    }
                });
            }
        } catch (IndexOutOfBoundsException e1) {
        }

    }

    /**
     * Runs on the main thread after the caller's current step, lowers a max_other above the list
     * size to it and raises max_other one step at a time until it equals the list size, sending
     * message 6 after each step and once more at the end.
     */
    public void loading(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The loop only ends when the count equals the size, so a count above the size is
                // first lowered to it.
                Constant.max_other = Math.min(Constant.max_other, drr_otherrenji.size());
                // Example: with a list of size 3 and max_other at 1, the loop steps to 2 and then
                // 3, sending message 6 twice, and one more message goes out below. With max_other
                // at 5, the count is first lowered to 3 and only the final message is sent.
                while (true) {
                    if (Constant.max_other != drr_otherrenji.size()) {
                        // max_other is raised before the send, so an exception from the send, such
                        // as one caused by a null handler, is printed and the loop still moves on
                        // toward the list size.
                        try {
                            Constant.max_other++;
                            Message message = new Message();
                            message.what = 6;
                            handler.sendMessage(message);
                        } catch (OutOfMemoryError e) {
                            return;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }

                // The final message is sent even when no step was needed, so the handler hears
                // back from every call.
                try {
                    Message message = new Message();
                    message.what = 6;
                    handler.sendMessage(message);
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        });
    }

}

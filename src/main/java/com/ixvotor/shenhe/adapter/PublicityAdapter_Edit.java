/*
 * Binds a list of application records to RecyclerView rows. Each row shows a photo loaded through
 * Glide, the name with its id number, an item name, a subsidy amount, the apply time and a
 * quantity. A tap on the row goes to the listener given to setOnItemClick. A tap on the row's edit
 * area posts a Message with what 2 and the application id to the Handler given to the constructor.
 * setModeData adds into the held list and setListData swaps it; neither calls
 * notifyDataSetChanged, so the caller must.
 */
package com.ixvotor.shenhe.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.alvetia.mylibrary.custom.CircleImageView;
import com.alvetia.mylibrary.recyclerview.MyItemClickListener;
import com.ixvotor.R;
import com.ixvotor.shenhe.bean.check_Querylisr_bean;

import java.util.List;
import java.util.UUID;

public class PublicityAdapter_Edit extends RecyclerView.Adapter<PublicityAdapter_Edit.ViewHolder> {

    private Context mContext = null;

    //补贴品累积是否大于标准状态
    String shenheValue = "";
    String dabiaoValue = "";
    private MyItemClickListener mItemClick = null;
    List<check_Querylisr_bean.Applications> mList = null;
    Handler mhandler;
    /**
     * Without a Handler, mhandler stays null and taps on the edit area are dropped by the null
     * check in the click code.
     */
    public PublicityAdapter_Edit(Context context, List<check_Querylisr_bean.Applications> list) {
        mContext = context;
        this.mList = list;
    }
    public PublicityAdapter_Edit(Context context, List<check_Querylisr_bean.Applications> list, Handler handler) {
        mContext = context;
        this.mList = list;
        this.mhandler=handler;
    }
    public void if_Dabiao(String s) {
        this.dabiaoValue = s;
    }
    public void if_Shenhe(String s) {
        this.shenheValue = s;
    }
    /**
     * The listener is attached only while binding, so rows bound before this call get no row click
     * until they are bound again.
     */
    public void setOnItemClick(MyItemClickListener itemClick) {
        this.mItemClick = itemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.select_progress_item2, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //条目点击事件
        if (mItemClick != null) {
            // The index handed to the listener is the position at bind time, captured by the final
            // parameter.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClick.onItemClick(holder.itemView, position);
                }
            });
        }

        //设置申请信息显示
        String photo = mList.get(position).getPicperson();
        // A new random UUID signature on every bind makes each load a cache miss, and with the
        // disk cache off the photo is fetched again each time; the mipmap is shown when loading
        // fails.
        Glide.with(mContext).load(photo).crossFade()
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.bt_nologin).into(holder.iv_photo);
        // For example, name A and idcard 123 are shown as "A(123)".
        String name_idcard = mList.get(position).getName() + "(" + mList.get(position).getIdcard() + ")";
        holder.tv_model.setText(name_idcard);
        String mobel = mList.get(position).getJijmc();
        holder.tv_butie.setText(mobel);
        // Concatenating with "" turns each value into text, so a null object value would show as
        // the word null.
        String num = mList.get(position).getShul()+"";
        String butie = mList.get(position).getButzj()+"";
        holder.tv_progress.setText("补贴：￥"+butie+"元");
        String date = mList.get(position).getApply_time();
        holder.tv_time.setText("申请时间："+date);

        mList.get(position).getStatus_name();
        // The quantity is prefixed with x, so 3 shows as "x3".
        holder.tv_states.setText("x" + num);

        holder.rl_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // what 2 lets the Handler tell this edit request apart from other messages; obj
                // carries the id of the tapped application.
                Message message=new Message();
                message.what=2;
                message.obj=mList.get(position).getApplication_id();
                if (mhandler != null) mhandler.sendMessage(message);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0, so the RecyclerView shows no rows instead of
        // failing.
        return mList != null && mList.size() != 0 ? mList.size() : 0;
    }

    /**
     * Adds into the list object this adapter holds, which is the one passed to the constructor
     * unless setListData replaced it.
     */
    public void setModeData(List<check_Querylisr_bean.Applications> mList) {
        this.mList.addAll(mList);
    }
    /**
     * Replaces the reference only; later setModeData calls add to this new list.
     */
    public void setListData(List<check_Querylisr_bean.Applications> mList) {
        this.mList = mList;
    }
    public List<check_Querylisr_bean.Applications> getMessagelist_Item() {
        return mList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText,tv_time,tv_model,tv_butie,tv_progress,tv_states,contentText, timeText,tv_num;
        public CircleImageView iv_photo;
        public RelativeLayout rl_edit;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_photo = (CircleImageView) itemView.findViewById(R.id.iv_photo);
            tv_model = (TextView) itemView.findViewById(R.id.tv_model);
            tv_states = (TextView) itemView.findViewById(R.id.tv_states);
            tv_butie = (TextView) itemView.findViewById(R.id.tv_butie);
            tv_progress = (TextView) itemView.findViewById(R.id.tv_progress);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_num=(TextView) itemView.findViewById(R.id.tv_num);
            rl_edit=(RelativeLayout) itemView.findViewById(R.id.rl_edit);
        }
    }
}

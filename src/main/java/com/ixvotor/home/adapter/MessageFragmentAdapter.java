/*
 * Shows a list of MessageFragmentbean.Auditors records as rows with an avatar, name and mobile,
 * role, area and an audit status, plus up to two action buttons. onBindViewHolder chooses the
 * status text and the button labels from getAuth_status. A tap on a button turns its current label
 * into a Message code, carries the row's user key in obj, and sends it to the Handler given at
 * construction. The host performs the actual action, and the adapter only reports which one was
 * picked. The list is held by reference and can be appended to or replaced, after which the caller
 * must notify the adapter.
 */
package com.ixvotor.home.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.alvetia.mylibrary.custom.CircleImageView;
import com.alvetia.mylibrary.recyclerview.MyItemClickListener;
import com.ixvotor.R;

import java.util.ArrayList;
import java.util.UUID;

public class MessageFragmentAdapter extends RecyclerView.Adapter<MessageFragmentAdapter.ViewHolder> {
    private Context mContext = null;
    private MyItemClickListener mItemClick = null;
    /**
     * Held by reference, so the caller and the adapter share the same records; null is allowed and
     * counts as an empty list.
     */
    private ArrayList<MessageFragmentbean.Auditors> mList = null;
    /**
     * Receives one Message per button tap; the host decides what each what code does.
     */
    Handler handler;


    public MessageFragmentAdapter(Context context, ArrayList<MessageFragmentbean.Auditors> list, Handler handler) {
        this.mContext = context;
        this.mList = list;
        this.handler=handler;
    }


    /**
     * Only rows bound after this call get a row click listener, because onBindViewHolder attaches
     * one only when a listener is already set.
     */
    public void setOnItemClick(MyItemClickListener listener) {
        this.mItemClick = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.select_progress_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String photo = mList.get(position).getAvatar();
        // Every bind uses a new random signature and disk caching is off, so each load gets a new
        // cache key and the avatar is fetched again instead of reused; a failed load shows
        // bt_nologin.
        Glide.with(mContext).load(photo).crossFade().signature(new StringSignature(UUID.randomUUID().toString())).diskCacheStrategy(DiskCacheStrategy
                .NONE).error(R.mipmap.bt_nologin).into
                (holder.iv_photo);


        // Name and mobile share one line separated by four spaces; the area below is getShi
        // followed directly by getXian with no separator.
        String name_mobile = mList.get(position).getName() + "    " + mList.get(position).getMobile();
        holder.tv_model.setText(name_mobile);
        String role_name = mList.get(position).getRole_name();

        holder.tv_butie.setText("角色：" + role_name);
        String area = mList.get(position).getShi() + mList.get(position).getXian();

        holder.tv_progress.setText("地区：" + area);
        int state_name = mList.get(position).getAuth_status();
        // Status 10 or 20 shows "未审核" with reject and approve buttons; 30 shows approved with only
        // a disable button; 40 shows disabled with only an enable button; 24 shows review failed
        // with only a delete button.
        if(10 == state_name || 20 == state_name){
            holder.tv_states.setText("未审核");
            holder.bt_left.setVisibility(View.VISIBLE);
            holder.bt_left.setText("拒绝");
            holder.bt_right.setText("通过");
            holder.bt_right.setVisibility(View.VISIBLE);

        }else if(30 == state_name){
            holder.tv_states.setText("已通过");
            holder.bt_left.setVisibility(View.VISIBLE);
            holder.bt_left.setText("停用");
            holder.bt_right.setVisibility(View.GONE);


        }else if(40 == state_name){
            holder.tv_states.setText("停用");
            holder.bt_left.setVisibility(View.GONE);
            holder.bt_right.setVisibility(View.VISIBLE);
            holder.bt_right.setText("启用");
        }else if(24 == state_name){
            holder.tv_states.setText("审核未通过");
            holder.bt_left.setVisibility(View.GONE);
            holder.bt_right.setVisibility(View.VISIBLE);
            holder.bt_right.setText("删除");
        }

        holder.bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message=new Message();
                // The code comes from the button label set by the status branch above: "拒绝" sends
                // 0 and "停用" sends 2, so these strings must match those labels exactly.
                if("拒绝".equals(holder.bt_left.getText().toString())){
                    message.what=0;
                }
                if("停用".equals(holder.bt_left.getText().toString())){
                    message.what=2;
                }

                // obj carries the user key of the record at the position captured when this row
                // was bound.
                message.obj=mList.get(position).getUser_key();
                handler.sendMessage(message);
            }
        });
        holder.bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message=new Message();
                // "通过" sends 1, "启用" sends 3 and "删除" sends 4; a label that matches none of them
                // leaves what at its default of 0.
                if("通过".equals(holder.bt_right.getText().toString())){
                    message.what=1;
                }
                if("启用".equals(holder.bt_right.getText().toString())){
                    message.what=3;
                }
                if("删除".equals(holder.bt_right.getText().toString())){
                    message.what=4;
                }

                message.obj=mList.get(position).getUser_key();
                handler.sendMessage(message);
            }
        });

        // The row click reports the same position that was captured when the row was bound.
        if (mItemClick != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClick.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows instead of failing.
        return (null == mList  ? 0 : mList.size());
    }




    /**
     * Appends to the current list in place; neither this method nor setListData notifies the
     * adapter, so the caller must call a notify method afterwards.
     */
    public void setModeData(ArrayList<MessageFragmentbean.Auditors> list){
        mList.addAll(list);
    }

    public void setListData(ArrayList<MessageFragmentbean.Auditors> list){
        // Replaces the reference, so later changes to the old list no longer reach the adapter.
        mList = list;
    }

    public ArrayList<MessageFragmentbean.Auditors> getMessagelist_Item(){
        // Returns the live list, so any edit made through it changes what the adapter shows.
        return mList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView iv_photo;
        public TextView tv_model;
        public TextView tv_states;
        public TextView tv_butie;
        public TextView tv_progress;
        public TextView timeText;
        public TextView titleText;
        Button bt_left;
        Button bt_right;



        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every later bind.
            iv_photo=(CircleImageView)itemView.findViewById(R.id.iv_photo);
            tv_model=(TextView)itemView.findViewById(R.id.tv_model);
            tv_states=(TextView)itemView.findViewById(R.id.tv_states);
            tv_butie=(TextView)itemView.findViewById(R.id.tv_butie);
            tv_progress=(TextView)itemView.findViewById(R.id.tv_progress);
            bt_left=(Button)itemView.findViewById(R.id.bt_tuihui_sh);
            bt_right=(Button)itemView.findViewById(R.id.bt_next_sh);

        }
    }
}

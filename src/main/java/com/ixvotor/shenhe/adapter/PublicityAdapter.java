/*
 * Backs a ListView with one row per Applications entry, using the select_progress_item2 layout.
 * Each row shows a round photo from getPicperson, the name with getIdcard, getJijmc, getButzj,
 * getApply_time and getShul. Rows are reused in the usual BaseAdapter way: a new row is inflated
 * and its views are looked up once and kept in a ViewHolder tag, and a recycled row takes them
 * back from that tag. The list and handler are fixed when the adapter is constructed, while the
 * two string setters and setOnItemClick only store their values.
 */
package com.ixvotor.shenhe.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class PublicityAdapter extends BaseAdapter {

    private Context mContext = null;
    private MyItemClickListener mItemClick = null;
    List<check_Querylisr_bean.Applications> mList = null;
    Handler mhandler;

    public PublicityAdapter(Context context, List<check_Querylisr_bean.Applications> list,Handler handler) {
        this.mContext = context;
        this.mList = list;
        this.mhandler = handler;
    }
    String str_shenhe = "";
    String str_dabiao = "";
    public void if_Dabiao(String strs){
        str_dabiao = strs;
    }

    public void if_Shenhe(String strs) {
        str_shenhe = strs;
    }

    public void setOnItemClick(MyItemClickListener click) {
        this.mItemClick = click;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows nothing instead of failing.
        return mList == null || mList.size() == 0 ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Only a fresh row pays for inflation and the view lookups; a recycled convertView already
        // carries its ViewHolder as its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_progress_item2, parent, false);
            viewHolder.iv_photo = (CircleImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.tv_model = (TextView) convertView.findViewById(R.id.tv_model);
            viewHolder.tv_states = (TextView) convertView.findViewById(R.id.tv_states);
            viewHolder.tv_butie = (TextView) convertView.findViewById(R.id.tv_butie);
            viewHolder.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.rl_edit = (RelativeLayout) convertView.findViewById(R.id.rl_edit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        /*头像*/
        String photo = mList.get(position).getPicperson();
        // A new random signature on each call, together with disabled disk caching, makes the
        // photo load from the URL every time the row is drawn; a failed load shows the bt_nologin
        // picture.
        Glide.with(mContext)
                .load(photo)
                .crossFade()
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .diskCacheStrategy(DiskCacheStrategy.NONE).
                error(R.mipmap.bt_nologin)
                .into(viewHolder.iv_photo);
        /*补贴名称（身份证）*/
        String name_idcard = mList.get(position).getName()+"("+mList.get(position).getIdcard()+")";
        viewHolder.tv_model.setText(name_idcard);
        /*补贴标题*/
        String mobel = mList.get(position).getJijmc();
        viewHolder.tv_butie.setText(mobel);
        /*补贴数量*/
        String num = mList.get(position).getShul()+"";
        // Appending an empty string turns both getter values into text for setText.
        String butie = mList.get(position).getButzj()+"";
          // The amount is shown between fixed prefix and suffix text.
          viewHolder.tv_progress.setText("补贴：￥" +butie+"元");
        /*申请时间*/
        String date = mList.get(position).getApply_time();
        viewHolder.tv_time.setText("申请时间：" + date);
        /*状态*/
        mList.get(position).getStatus_name();
        // The quantity goes into the tv_states view with an x in front, so a quantity of 2 shows
        // as x2.
        viewHolder.tv_states.setText("x"+num);
        return convertView;
    }

    /**
     * Holds a row's looked-up views so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        public CircleImageView iv_photo;
        public TextView tv_model;
        public TextView tv_states;
        public TextView tv_butie;
        public TextView tv_progress;
        public TextView tv_time;
        public TextView tv_num;
        public RelativeLayout rl_edit;
        public TextView titleText;
        public TextView contentText;
        public TextView timeText;
    }
}

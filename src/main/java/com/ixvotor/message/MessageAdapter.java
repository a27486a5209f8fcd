/*
 * Adapter that renders MessageBean items as title and push-time rows, with read messages in a
 * lighter colour, and forwards taps to a MyItemClickListener. The list is the one handed in by the
 * activity. setListData swaps that reference, setModeData appends into it, and getMessagelist_Item
 * returns that same list for click lookups.
 */
package com.ixvotor.message;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvetia.mylibrary.recyclerview.MyItemClickListener;
import com.ixvotor.R;
import com.ixvotor.message.bean.MessageResult;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private Context mContext = null;
    /**
     * Optional; rows bound while it is null get no click listener.
     */
    private MyItemClickListener mItemClick = null;
    private List<MessageResult.MessageBean> mList = null;

    public MessageAdapter(Context context, List<MessageResult.MessageBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnItemClick(MyItemClickListener click) {
        this.mItemClick = click;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_message_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mItemClick != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time, which the activity uses to index
                    // getMessagelist_Item.
                    mItemClick.onItemClick(holder.itemView, position);
                }
            });
        }
        int if_read = mList.get(position).getHave_read();
        // have_read 0 means unread and gets dark c333333 text; any other value gets the lighter
        // c999999.
        if (if_read == 0) {
            holder.titleText.setTextColor(mContext.getResources().getColor(R.color.c333333));
            holder.timeText.setTextColor(mContext.getResources().getColor(R.color.c333333));
        } else {
            holder.titleText.setTextColor(mContext.getResources().getColor(R.color.c999999));
            holder.timeText.setTextColor(mContext.getResources().getColor(R.color.c999999));
        }

        holder.titleText.setText("" + mList.get(position).getTitle());
        String time = "" + mList.get(position).getPush_time();
        // The time text is set only when its string form is non-empty.
        if (!"".equals(time)) {
            holder.timeText.setText(time);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView timeText;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.titleText);
            timeText = (TextView) itemView.findViewById(R.id.timeText);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setModeData(List<MessageResult.MessageBean> mList) {
        // Appends in place to the list the adapter holds, which after the first load is the list
        // object the activity passed in; the caller must then notify the change.
        this.mList.addAll(mList);
    }

    public void setListData(List<MessageResult.MessageBean> mList) {
        this.mList = mList;
    }

    public List<MessageResult.MessageBean> getMessagelist_Item() {
        return this.mList;
    }

}

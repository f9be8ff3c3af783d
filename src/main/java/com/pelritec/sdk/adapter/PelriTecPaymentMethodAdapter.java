/*
 * Displays a list of payment channels in a RecyclerView, one row per PelriTecPayChannel, and reports
 * a tapped row's channel to a single registered listener. The layout and view ids are looked up by
 * name through PelriTecResourceUtil at run time. That lookup uses a Context taken from the first
 * parent the adapter inflates into. The list is held by reference, so callers who change it must
 * notify the adapter themselves.
 */
package com.pelritec.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelritec.sdk.model.PelriTecPayChannel;
import com.pelritec.sdk.utils.PelriTecResourceUtil;

import java.util.List;

/**
 * 支付渠道列表适配器
 */
public class PelriTecPaymentMethodAdapter extends RecyclerView.Adapter<PelriTecPaymentMethodAdapter.ViewHolder> {

    private final List<PelriTecPayChannel> channelList;
    private Context mContext;
    private OnPayChannelClickListener onPayChannelClickListener;

    public PelriTecPaymentMethodAdapter(List<PelriTecPayChannel> channelList) {
        this.channelList = channelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is captured once, before the ViewHolder is built, because the holder's id
        // lookups read mContext; without this step the first holder would hand a null context to
        // PelriTecResourceUtil.
        if (mContext == null)
            mContext = parent.getContext();
        final int layout = PelriTecResourceUtil.getLayout(mContext, "cx_item_payment_method_view");
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PelriTecPayChannel channel = channelList.get(position);
        Glide.with(mContext).load(channel.getChannelImg()).into(holder.icon);
        holder.title.setText(channel.getChannelName());
        holder.tips.setText(channel.getQuotaMsg());
        // The listener field is read when the tap happens rather than captured here, so a listener
        // set after binding still receives clicks; with none set, taps are ignored.
        holder.itemView.setOnClickListener(view -> {
            if (onPayChannelClickListener != null) {
                onPayChannelClickListener.onPayChannelClick(channel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }

    public void setOnPayChannelClickListener(OnPayChannelClickListener onPayChannelClickListener) {
        this.onPayChannelClickListener = onPayChannelClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        ImageView icon;
        TextView title;
        TextView tips;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            icon = findViewByStringRes("paymentMethodItemImg");
            title = findViewByStringRes("paymentMethodItemName");
            tips = findViewByStringRes("paymentMethodItemTips");
        }

        private <V extends View> V findViewByStringRes(String res) {
            // Relies on mContext having been set by onCreateViewHolder before this holder was
            // constructed.
            return view.findViewById(PelriTecResourceUtil.getId(mContext, res));
        }
    }

    public interface OnPayChannelClickListener {
        void onPayChannelClick(PelriTecPayChannel payChannel);
    }
}

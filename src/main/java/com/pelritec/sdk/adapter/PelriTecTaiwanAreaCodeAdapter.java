/*
 * Lists area codes in a RecyclerView, showing each PelriTecAreaCode as its value followed by its key
 * in parentheses, and hands the tapped entry to an optional listener. The layout and the row's
 * text view are resolved by name through PelriTecResourceUtil. The adapter keeps the caller's list
 * by reference.
 */
package com.pelritec.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelritec.sdk.model.PelriTecAreaCode;
import com.pelritec.sdk.utils.PelriTecResourceUtil;

import java.util.List;
import java.util.Locale;

/**
 * 台湾手机号地区码适配器
 */
public class PelriTecTaiwanAreaCodeAdapter extends RecyclerView.Adapter<PelriTecTaiwanAreaCodeAdapter.ViewHolder> {

    private Context mContext;
    private final List<PelriTecAreaCode> areaCodeList;
    private OnAreaCodeClickListener onAreaCodeClickListener;

    public PelriTecTaiwanAreaCodeAdapter(List<PelriTecAreaCode> areaCodeList) {
        this.areaCodeList = areaCodeList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mContext == null)
            mContext = parent.getContext();
        View view = LayoutInflater.from(mContext)
                .inflate(PelriTecResourceUtil.getLayout(mContext, "cx_tw_item_area_code_layout"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The value comes first and the key goes in parentheses, so a value of "X" with key "Y"
        // shows as "X(Y)"; both lookups read the same list entry.
        holder.bind(String.format(Locale.CHINA, "%s(%s)",
                areaCodeList.get(position).getValue(), areaCodeList.get(position).getKey()));
    }

    @Override
    public int getItemCount() {
        return areaCodeList.size();
    }

    public void setOnAreaCodeClickListener(OnAreaCodeClickListener onAreaCodeClickListener) {
        this.onAreaCodeClickListener = onAreaCodeClickListener;
    }

    protected final class ViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatTextView name;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(PelriTecResourceUtil.getId(itemView.getContext(), "areaCodeItemName"));
            // The click handler is attached once per holder and looks up the row's current
            // position when tapped, so a recycled holder reports the entry it is bound to now.
            // NO_POSITION is skipped because it occurs while the item is being removed or a layout
            // is pending.
            itemView.setOnClickListener(view -> {
                final int pos = getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && onAreaCodeClickListener != null) {
                    onAreaCodeClickListener.onAreaCodeClick(areaCodeList.get(pos));
                }
            });
        }

        void bind(String data) {
            name.setText(data);
        }
    }

    public interface OnAreaCodeClickListener {
        void onAreaCodeClick(PelriTecAreaCode areaCode);
    }
}

/*
 * Shows the available login types as a RecyclerView of icon-and-name rows and reports the tapped
 * type's integer to a listener. Each integer is mapped to a PelriTecTWLogin value whose name builds
 * the drawable and string resource names. A data observer registered in the constructor prunes
 * overlapping types from the shared list whenever the whole data set is reported changed.
 * onDestroy removes that observer again.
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

import com.pelritec.sdk.model.PelriTecTWLogin;
import com.pelritec.sdk.utils.PelriTecResourceUtil;

import java.util.List;

public class PelriTecTaiwanLoginsAdapter extends RecyclerView.Adapter<PelriTecTaiwanLoginsAdapter.ViewHolder> {

    private final List<Integer> logins;
    // 两种登录方式同时存在时只保留前者
    private final RecyclerView.AdapterDataObserver DATA_OBSERVER = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Integer.valueOf makes remove take the object overload; passing a plain int would
            // remove by index instead. Pruning happens only in onChanged, so the list given to the
            // constructor is shown unfiltered until notifyDataSetChanged is called.
            if (logins.contains(4) && logins.contains(5)) {
                logins.remove(Integer.valueOf(5));
            }
            if (logins.contains(10) && logins.contains(11)) {
                logins.remove(Integer.valueOf(11));
            }
        }
    };
    private Context mContext;
    private OnLoginItemClickListener listener;

    public PelriTecTaiwanLoginsAdapter(List<Integer> logins) {
        this.logins = logins;
        registerAdapterDataObserver(DATA_OBSERVER);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        final int layout = PelriTecResourceUtil.getLayout(mContext, "cx_tw_item_logins_layout");
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final int loginType = logins.get(position);
        final PelriTecTWLogin loginTypeEnum = PelriTecTWLogin.valuesByType(loginType);
        // Both resource names share the enum's name, so a name of abc looks up the drawable
        // cx_tw_abc_icon and the string cx_tw_abc_name.
        final String iconName = "cx_tw_" + loginTypeEnum.getName() + "_icon";
        holder.icon.setImageResource(PelriTecResourceUtil.getDrawable(mContext, iconName));
        String nameKey = "cx_tw_" + loginTypeEnum.getName() + "_name";
        holder.name.setText(PelriTecResourceUtil.getString(mContext, nameKey));
        // The listener is read when the tap happens, so one set after binding still receives
        // clicks; the reported value is the raw integer from the list, not the enum.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onLoginItemClick(loginType);
            }
        });
    }

    @Override
    public int getItemCount() {
        return logins.size();
    }

    /**
     * Unregisters the observer added in the constructor; after this, data-set changes no longer
     * prune the list.
     */
    public void onDestroy() {
        unregisterAdapterDataObserver(DATA_OBSERVER);
    }

    final class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        ImageView icon;
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            icon = findViewByStringRes("loginsTWItemIcon");
            name = findViewByStringRes("loginsTWItemName");
        }

        private <T extends View> T findViewByStringRes(String res) {
            // Uses the adapter's mContext, which onCreateViewHolder sets before building any
            // holder.
            return view.findViewById(PelriTecResourceUtil.getId(mContext, res));
        }
    }

    public interface OnLoginItemClickListener {
        void onLoginItemClick(int loginType);
    }

    public void setListener(OnLoginItemClickListener listener) {
        this.listener = listener;
    }
}

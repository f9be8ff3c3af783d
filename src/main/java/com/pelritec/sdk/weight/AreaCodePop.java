/*
 * Shows a list of PelriTecAreaCode entries in a drop-down PopupWindow directly below an anchor view,
 * with a RecyclerView backed by PelriTecTaiwanAreaCodeAdapter. The constructor inflates the content
 * once and builds the popup with zero width. A posted task later copies the anchor's measured
 * width, so the popup matches the anchor once layout has run. Callers set the item listener, then
 * call show and dismiss. After the list they passed in changes, notifyDataSetChange refreshes the
 * adapter and copies the width again.
 */
package com.pelritec.sdk.weight;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.pelritec.sdk.adapter.PelriTecTaiwanAreaCodeAdapter;
import com.pelritec.sdk.model.PelriTecAreaCode;
import com.pelritec.sdk.utils.PelriTecResourceUtil;

import java.util.List;

public class AreaCodePop {
    private final ViewGroup anchorView;
    private final PopupWindow popupWindow;
    private final PelriTecTaiwanAreaCodeAdapter areaCodeAdapter;

    public AreaCodePop(Context context, ViewGroup anchorView, List<PelriTecAreaCode> areaCodeList) {
        this.anchorView = anchorView;
        areaCodeAdapter = new PelriTecTaiwanAreaCodeAdapter(areaCodeList);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = PelriTecResourceUtil.getLayout(context, "cx_dialog_area_code_layout");
        // The content is inflated against the anchor with attachToRoot false, so layout params are
        // resolved from the anchor without adding the content to it.
        View contentView = inflater.inflate(layoutId, anchorView, false);
        RecyclerView dataView = contentView.findViewById(
                PelriTecResourceUtil.getId(context, "areaCodeDlgDataView"));
        dataView.setAdapter(areaCodeAdapter);

        // width is set to the anchor's measured width once it has been laid out
        popupWindow = new PopupWindow(contentView, 0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        anchorView.post(() -> {
            Rect rect = new Rect();
            anchorView.getGlobalVisibleRect(rect);
            popupWindow.setWidth(anchorView.getMeasuredWidth());
        });
    }

    public void setItemClickListener(PelriTecTaiwanAreaCodeAdapter.OnAreaCodeClickListener listener) {
        areaCodeAdapter.setOnAreaCodeClickListener(listener);
    }

    public void show() {
        popupWindow.showAsDropDown(anchorView);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void notifyDataSetChange() {
        areaCodeAdapter.notifyDataSetChanged();
        anchorView.post(() -> {
            Rect rect = new Rect();
            anchorView.getGlobalVisibleRect(rect);
            popupWindow.setWidth(anchorView.getMeasuredWidth());
        });
    }
}

/*
 * A chainable message dialog with a title, body text, cancel and submit buttons and a close icon,
 * all looked up by resource name through PelriTecResourceUtil. getInstance builds the dialog and
 * inflates its layout at once. Each setter makes its view visible and returns the dialog, so calls
 * can be chained. show refuses to open unless a non-blank title has been set, and the close icon
 * always dismisses.
 */
package com.pelritec.sdk.weight;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelritec.sdk.utils.PelriTecResourceUtil;

public class PelriTecDialog extends Dialog {
    private TextView title;
    private TextView content;
    private TextView cancelBtn;
    private TextView okBtn;
    private ImageView closeBtn;

    private PelriTecDialog(Context context) {
        super(context, PelriTecResourceUtil.getStyle(context, "ly_progress_dialog"));
        initView(context);
    }

    public static PelriTecDialog getInstance(Context context) {
        return new PelriTecDialog(context);
    }

    /**
     * Every view is found before setContentView, so all setters work right after getInstance
     * returns. The close icon is wired to dismiss here and no setter replaces that handler.
     */
    private void initView(Context context) {
        int layout = PelriTecResourceUtil.getLayout(context, "cx_dialog_custom_layout");
        View view = LayoutInflater.from(context).inflate(layout, null);
        title = view.findViewById(PelriTecResourceUtil.getId(context, "customDialogTitle"));
        content = view.findViewById(PelriTecResourceUtil.getId(context, "customDialogContent"));
        cancelBtn = view.findViewById(PelriTecResourceUtil.getId(context, "customDialogCancel"));
        okBtn = view.findViewById(PelriTecResourceUtil.getId(context, "customDialogSubmit"));
        closeBtn = view.findViewById(PelriTecResourceUtil.getId(context, "customDialogClose"));
        setContentView(view);
        closeBtn.setOnClickListener(v -> {
            dismiss();
        });
    }

    public PelriTecDialog setTitle(String titleText) {
        title.setVisibility(View.VISIBLE);
        title.setText(titleText);
        return this;
    }

    /**
     * This works like setTitle but takes a CharSequence, so styled text spans reach the TextView.
     */
    public PelriTecDialog setTitleCharSequence(CharSequence titleText) {
        title.setVisibility(View.VISIBLE);
        title.setText(titleText);
        return this;
    }

    public PelriTecDialog setContent(String contentText) {
        content.setVisibility(View.VISIBLE);
        content.setText(contentText);
        return this;
    }

    public PelriTecDialog setCancelBtnText(String text) {
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setText(text);
        return this;
    }

    public PelriTecDialog setSubmitBtnText(String text) {
        okBtn.setVisibility(View.VISIBLE);
        okBtn.setText(text);
        return this;
    }

    /**
     * The dialog is handed to the listener, which decides whether to dismiss it. A null listener
     * still reveals the button but installs no click handler here.
     */
    public PelriTecDialog setCancelClickListener(OnCancelClickListener listener) {
        cancelBtn.setVisibility(View.VISIBLE);
        if (listener != null) {
            cancelBtn.setOnClickListener(view -> {
                listener.onCancel(this);
            });
        }
        return this;
    }

    public PelriTecDialog setSubmitClickListener(OnSubmitClickListener listener) {
        okBtn.setVisibility(View.VISIBLE);
        if (listener != null) {
            okBtn.setOnClickListener(view -> {
                listener.onSubmit(this);
            });
        }
        return this;
    }

    /**
     * This ties the close icon to outside-touch cancelling. With true the icon shows and a touch
     * outside cancels the dialog; with false the icon is hidden and touches outside are ignored.
     */
    public PelriTecDialog setCanTouchOutside(boolean can) {
        closeBtn.setVisibility(can ? View.VISIBLE : View.GONE);
        setCanceledOnTouchOutside(can);
        return this;
    }

    @Override
    public void show() {
        // The title text is trimmed, so a title of only spaces, such as "  ", counts as missing.
        // In that case a short toast appears instead and the dialog never opens.
        String titleStr = title.getText().toString().trim();
        if (TextUtils.isEmpty(titleStr)) {
            Toast.makeText(getContext(), "请设置标题", Toast.LENGTH_SHORT).show();
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface OnCancelClickListener {
        void onCancel(PelriTecDialog dialog);
    }

    public interface OnSubmitClickListener {
        void onSubmit(PelriTecDialog dialog);
    }
}

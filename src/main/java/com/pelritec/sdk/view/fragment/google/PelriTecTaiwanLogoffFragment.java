/*
 * Confirms an account logoff: the user must type the submit word exactly, after trimming, before
 * PelriTecCore.logoff is called, and an OK result toasts and returns to the previous screen.
 * initData caches the toast texts and colors the two instruction words in the content text, and
 * the cancel button only goes back.
 */
package com.pelritec.sdk.view.fragment.google;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.view.PelriTecBaseFragment;

public class PelriTecTaiwanLogoffFragment extends PelriTecBaseFragment {

    private Button cancelBtn, okBtn;
    private EditText input;
    private TextView contentText;

    private String logoffSubmitSucText, contentInputDifText;

    @Override
    protected String getLayoutRes() {
        return "cx_tw_fragment_logoff_layout";
    }

    @Override
    protected void initView() {
        cancelBtn = findViewByStringRes("logoffTWFgCancelBtn");
        okBtn = findViewByStringRes("logoffTWFgConfirmLogoffBtn");
        input = findViewByStringRes("logoffTWFgCommitInput");
        contentText = findViewByStringRes("logoffTWFgContent");
    }

    @Override
    protected void setListener() {
        super.setListener();
        cancelBtn.setOnClickListener(v -> {
            mainActivity.onBackPressed();
        });

        //点击提交
        okBtn.setOnClickListener(v -> {
            String inputText = input.getText().toString().trim();
            //输入提交文字后进行注销
            if (getString(getString("cx_tw_submit")).equals(inputText)) {
                PelriTecCore.getInstance().logoff(1, new PelriTecDelegateCallBack.CommonResult() {
                    @Override
                    public void onComplete(PelriTecDataJson ret, Bundle info) {
                        // Only a result reporting OK leaves the screen; otherwise the server
                        // message is toasted and the fragment stays open for another try.
                        if (ret.getResult().isOK()) {
                            //弹出成功提示“注销已提交”
                            Toast.makeText(fragmentActivity, logoffSubmitSucText, Toast.LENGTH_SHORT).show();
                            mainActivity.onBackPressed();
                        } else {
                            Toast.makeText(mainActivity, ret.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }//提示“请输入提交”
            else Toast.makeText(mainActivity, contentInputDifText, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    protected void initData() {
        super.initData();
        logoffSubmitSucText = getString(getString("cx_tw_logoff_submit_suc"));
        contentInputDifText = getString(getString("cx_tw_content_input_dif"));
        // Runs after initView has bound contentText, since it reads the text already set from the
        // layout.
        printContentColor();
    }

    //颜色初始化
    private void printContentColor() {
        //#ff853a
        String text = contentText.getText().toString();
        SpannableString contentStr = new SpannableString(text);
        //请长按“清空”按钮
        String clear = getString(getString("cx_tw_logoff_clear"));
        // indexOf finds only the first occurrence; both words must be present in the content text
        // because their positions become span bounds.
        int clearIndex = text.indexOf(clear);
        int clearLength = clear.length();
        //输入“提交”
        String submit = getString(getString("cx_tw_logoff_submit"));
        int submitIndex = text.indexOf(submit);
        int submitLength = submit.length();

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either edge
        // of a word.
        contentStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff853a")), clearIndex, clearIndex + clearLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff853a")), submitIndex, submitIndex + submitLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(contentStr);
    }

}

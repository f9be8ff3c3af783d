/*
 * Shows the payment channels for an order passed in as the "info" Parcelable, and runs the chosen
 * channel's payment implementation. onCreate finds the views, then initData shows the amount and
 * fetches channels through PelriTecCore. If exactly one channel comes back, it pays with it at once;
 * otherwise the user picks one through the adapter. onPay loads an IPelriTecPayment class by
 * reflection from the channel name and hands it the order. Every outcome, including the close
 * button and a return from PelriTecScanCodeActivity, ends in the static callBack and finish(), so
 * the caller must set callBack before launch or results are dropped.
 */
package com.pelritec.sdk.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelritec.sdk.adapter.PelriTecPaymentMethodAdapter;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.interfaces.IPelriTecPayment;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecPayChannel;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.service.pay.GooglePayVersionCtrl;
import com.pelritec.sdk.service.pay.callback.GooglePayCallbackImpl;
import com.pelritec.sdk.service.pay.v5.callback.GooglePayCallbackV5Impl;
import com.pelritec.sdk.service.report.EventManager;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseActivity;
import com.pelritec.sdk.weight.PelriTecProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import notchtools.geek.com.notchtools.NotchTools;
import notchtools.geek.com.notchtools.core.NotchProperty;
import notchtools.geek.com.notchtools.core.OnNotchCallBack;

import org.json.JSONArray;

public class PelriTecPaymentMethodActivity extends PelriTecBaseActivity implements OnNotchCallBack {

    /**
     * Receives the final result code and data. It is static, so it holds whatever the last caller
     * assigned, and nothing in this class clears it.
     */
    public static IPelriTecCallBack callBack;

    private TextView price;

    private RecyclerView paymentChannel;

    private PelriTecPaymentMethodAdapter adapter;

    private PelriTecPayInfo mPelriTecPayInfo;


    /**
     * The order amount in major units, worked out from the hundredths stored in mPelriTecPayInfo.
     */
    private float amount;

    private PelriTecProgressDialog progressDialog;

    private List<PelriTecPayChannel> channelList;

    /**
     * Guards onPay so that a second tap, or a tap after the automatic single-channel payment,
     * cannot start another payment. It is never reset, so each activity instance allows one
     * attempt.
     */
    private boolean isClick = false;
    private String  operationCompletedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PelriTecResourceUtil.getLayout(this, "cx_activity_payment_method_layout"));
        initView();
        initData();
        setListener();
        if (NotchTools.getFullScreenTools().isNotchScreen(getWindow())) {
            NotchTools.getFullScreenTools().fullScreenUseStatusForActivityOnCreate(this, this);
        } else {
            NotchTools.getFullScreenTools().fullScreenDontUseStatusForActivityOnCreate(this, this);
        }
    }

    private void initView() {
        price = findViewById(PelriTecResourceUtil.getId(this, "paymentMethodAcPrice"));
        paymentChannel = findViewById(PelriTecResourceUtil.getId(this, "paymentMethodAcList"));

    }

    private void initData() {

        // 获取算好的总金额
        if (getIntent().getExtras() != null) {

           mPelriTecPayInfo = getIntent().getExtras().getParcelable("info");
           // The amount arrives in hundredths, so 1999 becomes 19.99 and is printed with two
           // decimals. Locale.CHINA keeps a dot as the separator. Missing "info" leaves amount at
           // 0 and mPelriTecPayInfo null.
           amount = mPelriTecPayInfo != null ? (float) mPelriTecPayInfo.getAmount() / 100f : 0;

            price.setText(String.format(Locale.CHINA, "%.2f", amount));
        }

        operationCompletedText = getResources().getString(
            PelriTecResourceUtil.getString(this, "cx_pay_channel_operation_completed"));

        channelList = new ArrayList<>();

        // The adapter wraps this same list instance, so the later addAll followed by
        // notifyDataSetChanged is what fills the screen.
        adapter = new PelriTecPaymentMethodAdapter(channelList);
        paymentChannel.setAdapter(adapter);

        progressDialog = PelriTecProgressDialog.createDialog(PelriTecPaymentMethodActivity.this);
        // Shown before the request. It is dismissed on error or when several channels arrive; on
        // the single-channel path it stays up until payCallBack.
        progressDialog.show();
        PelriTecCore.getInstance()
            .getPayChannel(new PelriTecDelegateCallBack.CommonResult() {
                @Override
                public void onComplete(PelriTecDataJson ret, Bundle info) {
                    JSONArray jsonArray = ret.getJsonArray();
                    channelList.addAll(PelriTecPayChannel.format(jsonArray));
                    // With exactly one channel, payment starts directly and the dialog stays up.
                    // Zero or several channels only dismiss the dialog and refresh the list, so an
                    // empty response leaves an empty list on screen.
                    if (channelList.size() == 1) {
                        runOnUiThread(() -> {
                            adapter.notifyDataSetChanged();
                            onPay(channelList.get(0));
                        });
                    } else {
                        runOnUiThread(() -> {
                            progressDialog.dismiss();
                            adapter.notifyDataSetChanged();
                        });
                    }
                }

                @Override
                public void onError(Context context, int errorCode, String msg) {
                    super.onError(context, errorCode, msg);
                    // Only the dialog closes here: the activity stays open and callBack is not
                    // invoked.
                    runOnUiThread(progressDialog::dismiss);
                }
            });

    }

    private void setListener() {

        // 获取退出提示
        String payCancel = getResources().getString(
            PelriTecResourceUtil.getString(this, "cx_pay_channel_pay_cancel"));

        // The close view reports code -4 with the localized cancel text, through the same exit
        // path as a payment result.
        findViewById(PelriTecResourceUtil.getId(this, "paymentMethodAcClose"))
            .setOnClickListener(v -> payCallBack(-4, payCancel));

        adapter.setOnPayChannelClickListener(this::onPay);

    }

    private void onPay(PelriTecPayChannel channel) {
        if (isClick) return;
        isClick = true;
        // The dialog may already be showing when onPay is reached from the single-channel path.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // The class name is built by removing underscores and uppercasing, so channel "ab_cd"
        // loads com.pelritec.sdk.payment.PelriTecABCD. That class needs a no-arg constructor and must
        // implement IPelriTecPayment. A load failure is printed and ends as a failed payment (-4).
        try {
            // 按渠道名加载对应的支付实现类
            IPelriTecPayment iPelriTecPaymentMethod = (IPelriTecPayment) Class
                .forName("com.pelritec.sdk.payment.PelriTec" + channel.getPayChannel().replace("_", "")
                    .toUpperCase(Locale.US)).newInstance();
            // Gives the implementation the whole channel under "channel" and its child channel
            // under "payChannelType".
            Bundle bundle = new Bundle();
            bundle.putParcelable("channel", channel);
            bundle.putString("payChannelType", channel.getPayChildChannel());

            iPelriTecPaymentMethod
                .pay(PelriTecPaymentMethodActivity.this, mPelriTecPayInfo, bundle,
                    new IPelriTecCallBack() {
                        @Override
                        public void callBack(int code, Object obj) {
                            // Passes null to setPelriTecGOOGLE on whichever callback singleton
                            // GooglePayVersionCtrl.useV5 selects, before the result is reported.
                            if (GooglePayVersionCtrl.useV5) {
                                GooglePayCallbackV5Impl.getInstance().setPelriTecGOOGLE(null);
                            } else {
                                GooglePayCallbackImpl.getInstance().setPelriTecGOOGLE(null);
                            }

                            // trackPay
                            if (code == 4) {
                                // Only code 4 records trackPay. It sends the raw amount in
                                // hundredths, not the divided display value.
                                EventManager.getInstance()
                                        .trackPay(mPelriTecPayInfo.getOrderId(),
                                                mPelriTecPayInfo.getCurrency(), mPelriTecPayInfo.getAmount());
                            }

                            payCallBack(code, obj);
                        }
                    });
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            e.printStackTrace();
            payCallBack(-4, null);
        }
    }


    @Override
    public void finish() {
        super.finish();
        // This call must come after super.finish() to affect this activity's closing transition.
        overridePendingTransition(-1, -1);
    }

    /**
     * Shared exit: it dismisses the dialog, finishes, then forwards the code and data. Because
     * finish() runs first, the caller's callback executes while this activity is already closing.
     */
    private void payCallBack(final int code, final Object data) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        finish();
        if (PelriTecPaymentMethodActivity.callBack != null) {
            PelriTecPaymentMethodActivity.callBack.callBack(code, data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理扫码支付页返回
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // Request code 1000 matches PelriTecScanCodeActivity.REQUESTCODE, and that screen always
            // returns RESULT_OK, so leaving it reports code 5 with the operation-completed text.
            // Unlike payCallBack, this path calls back before finish().
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (callBack != null) callBack.callBack(5, operationCompletedText);
            finish();
        }
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        // Only when the configured orientation equals 2, the root layout gets the notch height as
        // top padding and that height minus 5 as bottom padding. For example, an 80 px notch gives
        // 80 top and 75 bottom.
        if (PelriTecConfig.pelriTecGameSetting.getOrientation() == 2) {
            ConstraintLayout constraintLayout =
                findViewById(PelriTecResourceUtil.getId(this, "constraintLayout17"));
            constraintLayout.setPadding(0, notchProperty.geNotchHeight(), 0,
                notchProperty.geNotchHeight() - 5);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Full-screen mode is reapplied every time the window regains focus, not only in onCreate.
        if (hasFocus) {
            NotchTools.getFullScreenTools()
                .fullScreenUseStatusForOnWindowFocusChanged(PelriTecPaymentMethodActivity.this);
        }
        super.onWindowFocusChanged(hasFocus);
    }
}

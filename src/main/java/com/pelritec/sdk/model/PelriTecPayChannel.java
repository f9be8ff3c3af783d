/*
 * Parcelable description of one pay channel, filled only from a JSON array by format and rebuilt
 * from a Parcel by CREATOR. The Parcel constructor reads eight strings in exactly the order
 * writeToParcel writes them. Any field added or moved must change both methods at the same
 * position, or every later field is read into the wrong slot.
 */
package com.pelritec.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值渠道
 */
public class PelriTecPayChannel implements Parcelable {

    /**
     * 普通支付渠道
     */
    private String configType;

    public String getConfigType() {
        return configType;
    }

    private void setConfigType(String configType) {
        this.configType = configType;
    }

    /**
     * 绑定账号支付渠道
     */
    private String accountName;

    public String getAccountName() {
        return accountName;
    }

    private void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    private String account;

    public String getAccount() {
        return account;
    }

    private void setAccount(String account) {
        this.account = account;
    }

    /**
     * 支付渠道号
     */
    private String payChannel;

    public String getPayChannel() {
        return payChannel;
    }

    private void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    /**
     * 支付子渠道号
     */
    private String payChildChannel;

    public String getPayChildChannel() {
        return payChildChannel;
    }

    private void setPayChildChannel(String payChildChannel) {
        this.payChildChannel = payChildChannel;
    }

    /**
     * 渠道名
     */
    private String channelName;

    public String getChannelName() {
        return channelName;
    }

    private void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * 渠道图片
     */
    private String channelImg;

    public String getChannelImg() {
        return channelImg;
    }

    private void setChannelImg(String channelImg) {
        this.channelImg = channelImg;
    }


    /**
     * 普通支付渠道提示信息
     */
    private String quotaMsg;

    public String getQuotaMsg() {
        return quotaMsg;
    }

    private void setQuotaMsg(String quotaMsg) {
        this.quotaMsg = quotaMsg;
    }

    /**
     * Private, so format and CREATOR are the only ways to get an instance, and the private setters
     * are only called from format.
     */
    private PelriTecPayChannel(){}

    /**
     * Reads fields in the same order as writeToParcel: configType, accountName, account,
     * payChannel, payChildChannel, channelName, channelImg, quotaMsg.
     */
    protected PelriTecPayChannel(Parcel in) {
        configType = in.readString();
        accountName = in.readString();
        account = in.readString();
        payChannel = in.readString();
        payChildChannel = in.readString();
        channelName = in.readString();
        channelImg = in.readString();
        quotaMsg = in.readString();
    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a Parcel through the protected
     * constructor.
     */
    public static final Creator<PelriTecPayChannel> CREATOR = new Creator<PelriTecPayChannel>() {
        @Override
        public PelriTecPayChannel createFromParcel(Parcel in) {
            return new PelriTecPayChannel(in);
        }

        @Override
        public PelriTecPayChannel[] newArray(int size) {
            return new PelriTecPayChannel[size];
        }
    };


    /**
     * Maps the JSON keys to fields: "show_name" goes to channelName, "icon" to channelImg and
     * "msg" to quotaMsg, and the other keys go to the fields with the matching names. A null array
     * gives an empty list.
     */
    public static List<PelriTecPayChannel> format(JSONArray dataArray){
        List<PelriTecPayChannel> list = new ArrayList<>();
        if (dataArray == null){
            return list;
        }
        for (int i=0; i< dataArray.length(); i++){
            // The try block sits inside the loop, so an entry missing any of the eight keys is
            // skipped and the rest are kept. For [full, no "icon", full], the list holds two
            // channels.
            try {
                JSONObject jData = dataArray.getJSONObject(i);
                PelriTecPayChannel data = new PelriTecPayChannel();
                data.setConfigType(jData.getString("config_type"));
                data.setAccountName(jData.getString("account_name"));
                data.setAccount(jData.getString("account"));
                data.setPayChannel(jData.getString("pay_channel"));
                data.setPayChildChannel(jData.getString("pay_child_channel"));
                data.setChannelName(jData.getString("show_name"));
                data.setChannelImg(jData.getString("icon"));
                data.setQuotaMsg(jData.getString("msg"));
                list.add(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor.
        dest.writeString(configType);
        dest.writeString(accountName);
        dest.writeString(account);
        dest.writeString(payChannel);
        dest.writeString(payChildChannel);
        dest.writeString(channelName);
        dest.writeString(channelImg);
        dest.writeString(quotaMsg);
    }
}

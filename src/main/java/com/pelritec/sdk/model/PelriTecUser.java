/*
 * Keeps the signed-in account's profile as mutable fields, fills them from a server JSON reply in
 * update, and clears them in logout. update only acts on an OK result and reads each key in its
 * own try block, so a missing or mistyped key leaves that field as it was; a failed result wipes
 * the account only when forceupdate is set. logout and setUid also reach shared SDK state through
 * PelriTecConfig and the float, preference and service helpers. Parcelable support lets the object
 * pass between Android components, with the Parcel constructor reading values in the order
 * writeToParcel writes them.
 */
package com.pelritec.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.service.help.CXServiceManager;
import com.pelritec.sdk.service.report.EventManager;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PelriTecUser implements Parcelable {
    private String user_id = "";
    private String uid = "";
    private int bind_time = 0;
    private int identify = 0;
    private boolean flag = false;
    private boolean phone_passwd_flag = false;
    private boolean visitor = false;
    private String token = "";
    private String last_login_time = "";
    private String name = "";
    private String phone = "";
    private String secure_phone = "";
    private String nick_name = "";
    private String card_num = "";
    private String card_name = "";
    private String sp_phone = "";

    private boolean googleBind = false;
    private boolean facebookBind = false;
    /**
     * status starts at 1, and logout restores 1 rather than 0, so a cleared account reads the same
     * as a newly built one.
     */
    private int status = 1;
    private long calmEndTime = 0;

    /**
     * email and phone have no separate bind flag; isEmailBind and isPhoneBind derive binding from
     * whether these strings hold text.
     */
    private String email = "";
    private boolean twitterBind = false;
    private boolean emailPasswdFlag = false;

    /**
     * Reads fields in exactly the order writeToParcel writes them, and a boolean is one byte where
     * any non-zero byte means true; adding or moving a field here without the same change in
     * writeToParcel shifts every later read.
     */
    protected PelriTecUser(Parcel in) {
        user_id = in.readString();
        uid = in.readString();
        bind_time = in.readInt();
        identify = in.readInt();
        flag = in.readByte() != 0;
        phone_passwd_flag = in.readByte() != 0;
        visitor = in.readByte() != 0;
        token = in.readString();
        last_login_time = in.readString();
        name = in.readString();
        phone = in.readString();
        secure_phone = in.readString();
        nick_name = in.readString();
        card_num = in.readString();
        card_name = in.readString();
        sp_phone = in.readString();
        googleBind = in.readByte() != 0;
        facebookBind = in.readByte() != 0;
        status = in.readInt();
        calmEndTime = in.readLong();
        email = in.readString();
        twitterBind = in.readByte() != 0;
        emailPasswdFlag = in.readByte() != 0;
    }

    /**
     * Order must mirror the Parcel constructor; each boolean goes out as a 1 or 0 byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(uid);
        dest.writeInt(bind_time);
        dest.writeInt(identify);
        dest.writeByte((byte) (flag ? 1 : 0));
        dest.writeByte((byte) (phone_passwd_flag ? 1 : 0));
        dest.writeByte((byte) (visitor ? 1 : 0));
        dest.writeString(token);
        dest.writeString(last_login_time);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(secure_phone);
        dest.writeString(nick_name);
        dest.writeString(card_num);
        dest.writeString(card_name);
        dest.writeString(sp_phone);
        dest.writeByte((byte) (googleBind ? 1 : 0));
        dest.writeByte((byte) (facebookBind ? 1 : 0));
        dest.writeInt(status);
        dest.writeLong(calmEndTime);
        dest.writeString(email);
        dest.writeByte((byte) (twitterBind ? 1 : 0));
        dest.writeByte((byte) (emailPasswdFlag ? 1 : 0));
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<PelriTecUser> CREATOR = new Creator<PelriTecUser>() {
        @Override
        public PelriTecUser createFromParcel(Parcel in) {
            return new PelriTecUser(in);
        }

        @Override
        public PelriTecUser[] newArray(int size) {
            return new PelriTecUser[size];
        }
    };

    /**
     * Every field keeps its declared default: empty strings, zero, false, and status 1.
     */
    public PelriTecUser() {
        super();
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Unlike the other setters this one has side effects: when the configured platform contains
     * "pelritec" and the channel SDK init flag is set, every call, even with a repeated uid,
     * refreshes the service's user info and records a login event. logout clears uid by direct
     * assignment, so it triggers neither.
     */
    public void setUid(String uid) {
        this.uid = uid;
        // The check uses contains, so any platform string that includes "pelritec" qualifies.
        if(PelriTecConfig.pelriTecGameSetting.getPlatform().contains("pelritec") && PelriTecConfig.cxChannelSdkInit){
            CXServiceManager.updateUserInfo();
            EventManager.getInstance().trackLogin();
        }
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSecure_phone() {
        return secure_phone;
    }

    public void setSecure_phone(String secure_phone) {
        this.secure_phone = secure_phone;
    }

    public int getBind_time() {
        return bind_time;
    }

    public void setBind_time(int bind_time) {
        this.bind_time = bind_time;
    }

    public int getIdentify() {
        return identify;
    }

    public void setIdentify(int identify) {
        this.identify = identify;
    }

    public boolean isPhone_passwd_flag() {
        return phone_passwd_flag;
    }

    public void setPhone_passwd_flag(boolean phone_passwd_flag) {
        this.phone_passwd_flag = phone_passwd_flag;
    }

    public boolean isEmailPasswdFlag() {
        return emailPasswdFlag;
    }

    public void setEmailPasswdFlag(boolean emailPasswdFlag) {
        this.emailPasswdFlag = emailPasswdFlag;
    }

    /**
     * True whenever email is neither null nor empty as judged by PelriTecUtils.isNullOrEmpty; no
     * stored flag is consulted.
     */
    public boolean isEmailBind() {
        return !PelriTecUtils.isNullOrEmpty(email);
    }

    /**
     * Same rule as isEmailBind, applied to phone.
     */
    public boolean isPhoneBind() {
        return !PelriTecUtils.isNullOrEmpty(phone);
    }

    public boolean isVisitor() {
        return visitor;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getSp_phone() {
        return sp_phone;
    }

    public void setSp_phone(String sp_phone) {
        this.sp_phone = sp_phone;
    }

    public boolean isGoogleBind() {
        return googleBind;
    }

    public void setGoogleBind(boolean googleBind) {
        this.googleBind = googleBind;
    }

    public boolean isFacebookBind() {
        return facebookBind;
    }

    public void setFacebookBind(boolean facebookBind) {
        this.facebookBind = facebookBind;
    }

    public boolean isTwitterBind() {
        return twitterBind;
    }

    public void setTwitterBind(boolean twitterBind) {
        this.twitterBind = twitterBind;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCalmEndTime() {
        return calmEndTime;
    }

    public void setCalmEndTime(long calmEndTime) {
        this.calmEndTime = calmEndTime;
    }

    /**
     * Shorthand for update with forceupdate false, so a failed result never clears the account.
     */
    public void update(PelriTecDataJson result) {
        update(result, false);
    }

    /**
     * Applies an OK reply field by field; with a non-OK reply it does nothing unless forceupdate
     * is true, in which case it logs the user out. A null JSON object on an OK reply changes
     * nothing, and uid is never read from the reply.
     */
    public void update(PelriTecDataJson result, boolean forceupdate) {
        if (result.getResult().isOK()) {
            JSONObject jsonObject = result.getJsonObject();
            if (jsonObject != null) {
                // Each key sits in its own try so that one absent or wrongly typed key is skipped
                // silently and the keys after it still apply; for example, a reply holding only
                // token and status changes just those two fields and keeps the rest.
                try {
                    this.user_id = jsonObject.getString("user_id");
                } catch (JSONException e) {}
                try {
                    this.token = jsonObject.getString("token");
                } catch (JSONException e) {}
                try {
                    this.flag = jsonObject.getBoolean("flag");
                } catch (JSONException e) {}
                try {
                    this.phone = jsonObject.getString("phone");
                } catch (JSONException e) {}
                try {
                    this.email = jsonObject.getString("email");
                } catch (JSONException e) {}
                try {
                    this.emailPasswdFlag = jsonObject.getBoolean("email_passwd_flag");
                } catch (JSONException e) {}
                try {
                    this.last_login_time = jsonObject.getString("last_login_time");
                } catch (JSONException e) {}
                try {
                    this.name = jsonObject.getString("name");
                } catch (JSONException e) {}
                try {
                    this.secure_phone = jsonObject.getString("secure_phone");
                } catch (JSONException e) {}
                try {
                    this.nick_name = jsonObject.getString("nick_name");
                } catch (JSONException e) {}
                // getInt accepts any JSON number or numeric string, so a bind_time sent as 1.9
                // would be stored as 1.
                try {
                    this.bind_time = jsonObject.getInt("bind_time");
                } catch (JSONException e) {}
                try {
                    this.card_num = jsonObject.getString("card_num");
                } catch (JSONException e) {}
                try {
                    this.card_name = jsonObject.getString("card_name");
                } catch (JSONException e) {}
                try {
                    this.sp_phone = jsonObject.getString("sp_phone");
                } catch (JSONException e) {}
                try {
                    this.phone_passwd_flag = jsonObject.getBoolean("phone_passwd_flag");
                } catch (JSONException e) {}
                try {
                    this.visitor = jsonObject.getBoolean("visitor");
                } catch (JSONException e) {}
                try {
                    this.identify = jsonObject.getInt("identify");
                } catch (JSONException e) {}

                try {
                    // A reply lacking status keeps the current value, which for a fresh or
                    // logged-out user is the default 1.
                    this.status = jsonObject.getInt("status");
                } catch (JSONException e) {}
                try {
                    // calm_end_time is read as a long, so values beyond the int range are kept
                    // intact.
                    this.calmEndTime = jsonObject.getLong("calm_end_time");
                } catch (JSONException e) {}

                // oauth_info is optional; when it is absent the Google, Facebook and Twitter bind
                // flags keep their previous values.
                JSONObject oauthInfoJson = null;
                try {
                    oauthInfoJson = jsonObject.getJSONObject("oauth_info");
                } catch (JSONException e) {
                }
                if(oauthInfoJson != null){
                    // Each provider block is looked up on its own, so a missing provider leaves
                    // only its own flag unchanged; unlike the top-level keys, these misses print a
                    // stack trace.
                    JSONObject googleInfoJson = null;
                    try {
                        googleInfoJson = oauthInfoJson.getJSONObject("google_user_info");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(googleInfoJson != null){
                        try {
                            this.googleBind = googleInfoJson.getBoolean("is_bind");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    JSONObject fbInfoJson = null;
                    try {
                        fbInfoJson = oauthInfoJson.getJSONObject("fb_user_info");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(fbInfoJson != null){
                        try {
                            this.facebookBind = fbInfoJson.getBoolean("is_bind");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    JSONObject twitterInfoJson = null;
                    try {
                        twitterInfoJson = oauthInfoJson.getJSONObject("twitter_user_info");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(twitterInfoJson != null){
                        try {
                            this.twitterBind = twitterInfoJson.getBoolean("is_bind");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }              
            }
        } else {
            if (forceupdate) {
                logout();
            }
        }
    }

    /**
     * Resets the account fields listed here to their declared defaults, then updates shared SDK
     * state: it marks the session as logged out, hides the floating view, removes the stored
     * "user_token" preference and shuts the service down, all against the Activity held in
     * PelriTecConfig.s_Activity.
     */
    public void logout() {
        this.user_id = "";
        this.uid = "";
        this.bind_time = 0;
        this.identify = 0;
        this.flag = false;
        this.phone_passwd_flag = false;
        this.visitor = false;
        this.token = "";
        this.last_login_time = "";
        this.name = "";
        this.phone = "";
        this.secure_phone = "";
        this.nick_name = "";
        this.card_num = "";
        this.card_name = "";
        this.sp_phone = "";
        this.googleBind = false;
        this.facebookBind = false;
        this.status = 1;
        this.calmEndTime = 0;
        this.email = "";
        this.twitterBind = false;
        this.emailPasswdFlag = false;

        // These global steps run on every call, even when the user was already logged out.
        PelriTecConfig.isLogin = false;
        PelriTecGameSDK.getInstance().hideFloat(PelriTecConfig.s_Activity);
        PelriTecSharedPUtils.remove(PelriTecConfig.s_Activity, "user_token");
        // Service shutdown comes last, after the login flag and the stored token are already
        // cleared.
        CXServiceManager.getService().shutdownService(PelriTecConfig.s_Activity);
    }

    /**
     * Concatenates most fields into one line for logging or debugging; the token and card values
     * appear as they are stored.
     */
    @Override
    public String toString() {
        return "PelriTecUser{" +
                "user_id=" + user_id +
                ", uid='" + uid + '\'' +
                ", bind_time=" + bind_time +
                ", identify=" + identify +
                ", flag=" + flag +
                ", phone_passwd_flag=" + phone_passwd_flag +
                ", visitor=" + visitor +
                ", token='" + token + '\'' +
                ", last_login_time='" + last_login_time + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", secure_phone='" + secure_phone + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", card_num='" + card_num + '\'' +
                ", card_name='" + card_name + '\'' +
                ", sp_phone='" + sp_phone + '\'' +
                ", googleBind='" + googleBind + '\'' +
                ", facebookBind='" + facebookBind + '\'' +
                ", status='" + status + '\'' +
                ", calmEndTime" + calmEndTime + ',' +
                '}';
    }
}

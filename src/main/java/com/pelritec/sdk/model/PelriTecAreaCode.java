/*
 * Parses area code entries, each with a key, a dial prefix value and a phone number length, from a
 * JSON array. def() parses the built-in five-entry list. Setters are private, so objects are only
 * filled by format.
 */
package com.pelritec.sdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PelriTecAreaCode {

    /**
     * Strings here use single quotes, which the org.json parser accepts. Every entry needs key,
     * value and phone_length.
     */
    private static final String DEF_JSON = "[{'key':'TW', 'value': '+886', 'phone_length': 9},{'key':'HK', 'value': '+852', 'phone_length': 8},{'key':'MO', 'value': '+853', 'phone_length': 8},{'key':'MY', 'value': '+60', 'phone_length': 10},{'key':'SG', 'value': '+65', 'phone_length': 8}]";
    private String key;

    private String value;

    private void setKey(String key) {
        this.key = key;
    }

    private void setValue(String value) {
        this.value = value;
    }

    private void setPhoneLength(int phoneLength) {
        this.phoneLength = phoneLength;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getPhoneLength() {
        return phoneLength;
    }

    private int phoneLength;

    /**
     * Returns an empty list if the built-in JSON fails to parse.
     */
    public static List<PelriTecAreaCode> def(){
        try {
            return format(new JSONArray(DEF_JSON));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static List<PelriTecAreaCode> format(JSONArray dataArray){
        List<PelriTecAreaCode> list = new ArrayList<>();
        if (dataArray != null){
            // The try block wraps the whole loop, so the first malformed entry stops parsing. For
            // example, if the third element has no phone_length, the list returned holds only the
            // first two.
            try {
                for (int i=0; i< dataArray.length(); i++){
                    JSONObject jData = dataArray.getJSONObject(i);
                    PelriTecAreaCode data = new PelriTecAreaCode();
                    data.setKey(jData.getString("key"));
                    data.setValue(jData.getString("value"));
                    data.setPhoneLength(jData.getInt("phone_length"));
                    list.add(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

}

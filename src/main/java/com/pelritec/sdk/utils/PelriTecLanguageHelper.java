/*
 * Reads the device's preferred locale, the first entry of the default LocaleList, and turns it
 * into language and country strings with fixed fallbacks. getAttachBaseContext forwards to
 * setAppLanguageApi24, which writes that locale into the Configuration held by the application's
 * Resources and returns the given context localised with it.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

public class PelriTecLanguageHelper {

    public static Context getAttachBaseContext(Context newBase){
        return setAppLanguageApi24(newBase);
    }

    /**
     * Builds a tag such as "en-US" from language and country; a locale with no country, such as
     * plain "en", yields "zh-TW" instead.
     */
    public static String getLocalHeaderTag(){
        Locale locale = getSystemLocale();
        if(locale.getCountry().isEmpty()){
            return "zh-TW";
        }
        String tagString = locale.getLanguage() + "-" + locale.getCountry();
        if(PelriTecUtils.isNullOrEmpty(tagString)){
            return "zh-TW";
        }
        return tagString;
    }
    /**
     * Country code of the first system locale, or "TW" when it has none.
     */
    public static String getCountry(){
       Locale locale = getSystemLocale();
       if(locale.getCountry().isEmpty()){
           return "TW";
       }
       return locale.getCountry();
    }
    public static String getLanguage(){
        Locale locale = getSystemLocale();
        if(locale.getLanguage().isEmpty()){
            return "EN";
        }
        return locale.getLanguage();
    }

    /**
     * LocaleList.getDefault needs API 24; index 0 is the user's top preference.
     */
    private static Locale getSystemLocale() {
        LocaleList localeList = LocaleList.getDefault();
        return localeList.get(0);
    }

    /**
     * 设置App语言
     *
     * @param context 上下文
     */

    private static Context setAppLanguageApi24(Context context) {
        // The Configuration object is changed in place, so the new locale shows through the
        // application Resources that hold it.
        Locale locale = getSystemLocale();
        Resources resources = context.getApplicationContext().getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
       return context.createConfigurationContext(config);
    }
    private static void setAppLanguage(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.setLocale(getSystemLocale());
        resources.updateConfiguration(config, dm);
    }
}

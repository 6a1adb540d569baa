package com.obvovik.broking.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in client code and session key across starts, so that LoginActivity can sign
 * in again without the password until clearSecKey runs on logout or expiry.
 */
public class SaveSharedPreference {

    static final String PREF_NAME = "clientdesk_login";
    static final String PREF_CLIENT_CODE = "clientcode";
    static final String PREF_SEC_KEY = "seckey";

    static SharedPreferences getSharedPreferences(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setLogin(Context ctx, String clientCode, String secKey) {
        getSharedPreferences(ctx).edit()
                .putString(PREF_CLIENT_CODE, clientCode)
                .putString(PREF_SEC_KEY, secKey)
                .apply();
    }

    public static String getClientCode(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_CLIENT_CODE, "");
    }

    public static String getSecKey(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_SEC_KEY, "");
    }

    public static void clearSecKey(Context ctx) {
        getSharedPreferences(ctx).edit().remove(PREF_SEC_KEY).apply();
    }
}

package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK (com.igexin.sdk.PushManager): no push service is reachable, so
 * initialize() only hands out a client id, generated once and kept in the app's preferences.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        SharedPreferences sp = context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        if (!sp.contains("cid")) {
            sp.edit().putString("cid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /**
     * Empty until initialize() has run, as with the SDK.
     */
    public String getClientid(Context context) {
        return context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE).getString("cid", "");
    }
}

// Stand-in for GDT's com.qq.e.comm.managers.GDTAdSdk (Tencent ads SDK, not served here). Plain
// stand-in: initialisation always succeeds; no ad is ever served (see RewardVideoAD).
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    private GDTAdSdk() {
    }

    public static void initWithoutStart(Context context, String appId) {
    }

    public static void start(OnStartListener listener) {
        listener.onStartSuccess();
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }
}

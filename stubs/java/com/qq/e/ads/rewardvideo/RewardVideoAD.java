// Stand-in for GDT's com.qq.e.ads.rewardvideo.RewardVideoAD (Tencent ads SDK, not served here).
// Plain stand-in: every load ends in the SDK's "no fill" error (5004), reported on the main thread;
// there is never a valid ad to show.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    public static final int NO_FILL = 5004;

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new AdError(NO_FILL, "无广告填充")));
    }

    public boolean isValid() {
        return false;
    }

    public boolean hasShown() {
        return false;
    }

    public void showAD() {
    }
}

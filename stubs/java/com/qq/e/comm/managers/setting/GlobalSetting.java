// Stand-in for GDT's com.qq.e.comm.managers.setting.GlobalSetting (Tencent ads SDK, not served
// here): the setting changes nothing, as no ads are served.
package com.qq.e.comm.managers.setting;

public final class GlobalSetting {
    private GlobalSetting() {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }
}

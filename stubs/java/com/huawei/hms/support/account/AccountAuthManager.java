// Stand-in for Huawei's com.huawei.hms.support.account.AccountAuthManager (HMS account kit, not
// served here). Plain stand-in: HMS Core is not available, so sign-in always fails cleanly. The
// sign-in intent is a system chooser for an action nothing handles: starting it is harmless (the
// chooser reports that no app can do it and returns RESULT_CANCELED), and the result parses to a
// failed Task whose ApiException says HMS Core is unavailable.
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public final class AccountAuthManager {
    /** HMS Core is missing (the kit's "HMS not available" status). */
    public static final int HMS_NOT_AVAILABLE = 907135000;

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        return () -> Intent.createChooser(new Intent("com.huawei.hms.account.SIGN_IN"), "华为帐号登录");
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        return new Task<>(null, new ApiException(HMS_NOT_AVAILABLE, "HMS Core 不可用"));
    }
}

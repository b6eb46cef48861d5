// Stand-in for Huawei's com.huawei.hms.support.account.service.AccountAuthService (HMS account kit,
// not served here).
package com.huawei.hms.support.account.service;

import android.content.Intent;

public interface AccountAuthService {
    Intent getSignInIntent();
}

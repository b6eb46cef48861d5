// Stand-in for Huawei's com.huawei.hms.support.account.result.AuthAccount (HMS account kit, not
// served here). The stand-in never signs anyone in, so none is ever made.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String authorizationCode;

    public AuthAccount(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}

// Stand-in for Huawei's com.huawei.hms.common.ApiException (HMS, not served here).
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    /**
     * The HMS ApiException is built from a Status object; this stub takes the status code and
     * message directly.
     */
    public ApiException(int statusCode, String statusMessage) {
        super(statusMessage);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return getMessage();
    }
}

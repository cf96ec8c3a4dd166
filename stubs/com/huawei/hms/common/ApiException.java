// Stand-in for Huawei HMS Core's ApiException (HMS Core is not served).
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}

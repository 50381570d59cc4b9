/* Stand-in for the QQ open SDK's error answer, which no registry serves. */
package com.tencent.tauth;

public class UiError {
    final int errorCode;
    final String errorMessage;

    UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}

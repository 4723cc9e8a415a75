// Stand-in: the ad network SDK that defines this class is not available here. Only what the app
// reads of it: an error's code and message.
package com.facebook.ads;

/**
 * Stand-in for an ad network SDK's request error.
 */
public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

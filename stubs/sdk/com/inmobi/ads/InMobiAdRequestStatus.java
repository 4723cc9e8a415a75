// Stand-in: the ad network SDK that defines this class is not available here. Only what the app
// reads of it: a request status's message.
package com.inmobi.ads;

/**
 * Stand-in for an ad network SDK's request status.
 */
public class InMobiAdRequestStatus {
    private final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

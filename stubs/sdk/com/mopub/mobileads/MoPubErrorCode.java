// Stand-in: the ad network SDK that defines this enum is not available here. Only what the app
// reads of it: an error code's text.
package com.mopub.mobileads;

/**
 * Stand-in for an ad network SDK's error codes; toString gives the code's message.
 */
public enum MoPubErrorCode {
    NO_FILL("No ads found."),
    NETWORK_TIMEOUT("Third-party network failed to respond in a timely manner."),
    UNSPECIFIED("Unspecified error.");

    private final String message;

    MoPubErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}

// Stand-in: the ad network SDK that defines this class is not available here. Only what the app
// reads of it: an error's message.
package com.loopme.common;

/**
 * Stand-in for an ad network SDK's error.
 */
public class LoopMeError {
    private final String message;

    public LoopMeError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

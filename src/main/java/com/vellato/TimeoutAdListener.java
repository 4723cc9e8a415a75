/*
 * Runs a one-shot main-thread timeout that reports error code 3 with message "timeout" to the
 * listener given in armTimeout. armTimeout only builds the task and startTimeout posts it, so
 * arming must come first. onRequest and onError cancel a pending timeout.
 */
package com.vellato;

public class TimeoutAdListener<T> extends AdListener<T> {
    DelayedTask timeout;

    @Override
    public void onRequest(final T ad) {
        if (timeout != null) timeout.cancel();
    }

    public TimeoutAdListener() {}

    public void startTimeout() {
        if (timeout != null) timeout.schedule();
    }

    public void armTimeout(final T ad, final long delayMillis, final AdListener<T> listener, final CallbackHandler callbackHandler) {
        timeout = new DelayedTask(delayMillis, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(ad, 3, "timeout", null);
            }
        });
    }

    @Override
    public void onError(final T ad, int code, String msg, Object err) {
        if (timeout != null) timeout.cancel();
    }
}

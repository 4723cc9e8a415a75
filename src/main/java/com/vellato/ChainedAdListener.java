/*
 * Base for listeners that observe ad events and pass each one along a singly linked chain. Most
 * callbacks first call notifyEvent with a listener constant and then forward to next when one is
 * set. onRequest, onStart and onError only forward and never call notifyEvent. A listener built
 * with the no-argument constructor ends the chain.
 */
package com.vellato;

public abstract class ChainedAdListener<T> extends AdListener<T> {
    final AdListener<T> next;

    public ChainedAdListener(final AdListener<T> next) {
        this.next = next;
    }

    public ChainedAdListener() {
        this.next = null;
    }

    /**
     * Called before forwarding, so this link sees the event before any later link does. An
     * exception thrown here stops the event from reaching next.
     */
    protected abstract void notifyEvent(final T ad, final String eventType);

    @Override
    public void onRequest(final T ad) {
        if (next != null) next.onRequest(ad);
    }

    @Override
    public void onLoaded(final T ad) {
        notifyEvent(ad, StringConstants.LISTENER_LOADED);
        if (next != null) next.onLoaded(ad);
    }

    @Override
    public void onView(final T ad) {
        notifyEvent(ad, StringConstants.LISTENER_VIEW);
        if (next != null) next.onView(ad);
    }

    @Override
    public void onImpression(final T ad) {
        notifyEvent(ad, StringConstants.LISTENER_IMPRESSION);
        if (next != null) next.onImpression(ad);
    }

    @Override
    public void onStart(final T ad) {
        if (next != null) next.onStart(ad);
    }

    @Override
    public void onUntrackedEvent(final T ad) {
        notifyEvent(ad, StringConstants.LISTENER_UNTRACKED);
        if (next != null) next.onUntrackedEvent(ad);
    }

    @Override
    public void onClick(final T ad) {
        notifyEvent(ad, StringConstants.LISTENER_CLICK);
        if (next != null) next.onClick(ad);
    }

    @Override
    public void onExpand(final T ad) {
        notifyEvent(ad, StringConstants.LISTENER_EXPAND);
        if (next != null) next.onExpand(ad);
    }

    @Override
    public void onClose(final T ad) {
        notifyEvent(ad, StringConstants.LISTENER_CLOSE);
        if (next != null) next.onClose(ad);
    }

    @Override
    public void onCallback(final T ad, final AdListener.CallbackType callbackType) {
        notifyEvent(ad, StringConstants.LISTENER_CALLBACK);
        if (next != null) next.onCallback(ad, callbackType);
    }

    @Override
    public void onError(final T ad, int code, String msg, Object err) {
        if (next != null) next.onError(ad, code, msg, err);
    }
}

package com.vellato;

/**
 * A fetched ad as AdCallback.onSuccess hands it on; with no ad network here none is ever made.
 */
public class AdWrapper {
}

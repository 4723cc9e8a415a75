package com.vellato;

/**
 * An ad whose impressions are timed: AdEventReporter keeps the time and params of the last one.
 */
public abstract class TimedImpressionAd extends BaseAd {
}

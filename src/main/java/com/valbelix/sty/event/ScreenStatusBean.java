package com.valbelix.sty.event;

/**
 * Events about what the screens show.
 */
public class ScreenStatusBean {

    /** The scan's risk count changed; read it from ScanRiskTracker.getRiskCount(). */
    public static class RiskCountBean {
    }
}

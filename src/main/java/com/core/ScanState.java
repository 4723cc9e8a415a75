package com.core;

/**
 * The states of the security scan; ScanManager.getScanState() returns their names.
 */
public enum ScanState {
    IDLE,
    SCANNING,
    FINISHED
}

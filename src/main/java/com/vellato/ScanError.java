package com.vellato;

/**
 * Why a security scan failed.
 */
public class ScanError {

    private final Throwable cause;

    public ScanError(Throwable cause) {
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}

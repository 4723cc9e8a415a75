package com.vellato;

/**
 * A partial result a scan may hand to {@link ScanListener#onResult}.
 */
public class ScanResult {
}

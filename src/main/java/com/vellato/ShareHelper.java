package com.vellato;

/**
 * TODO-OWNER: describe this class in one line.
 */
public class ShareHelper {
}

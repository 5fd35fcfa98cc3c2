/*
 * Holds constants: a buffer cap of 10 × 1024 × 1024 = 10,485,760 bytes, and DEBUG switched off.
 */
package com.quarelia;

public class Limits {

    public static final int MAX_BUFFER_SIZE = 10 * 1024 * 1024; // 10MB

    static final boolean DEBUG = false;

    private Limits() {
        // NOP
    }
}

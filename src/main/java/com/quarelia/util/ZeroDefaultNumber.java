/*
 * Number-too-small exception whose bound is always 0, with the flag false, with or without a
 * localized message.
 */
package com.quarelia.util;

public class ZeroDefaultNumber extends NumberTooSmallException {
    private static final long serialVersionUID = 1L;

    public ZeroDefaultNumber(Number value) {
        super(value, 0, false);
    }

    public ZeroDefaultNumber(LocalizedText message, Number value) {
        super(message, value, 0, false);
    }
}

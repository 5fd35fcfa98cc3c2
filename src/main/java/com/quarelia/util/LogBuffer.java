/*
 * Timestamped in-memory log: append adds a line stamped with the system date-time format, and
 * getContents returns the fixed prefix followed by the whole buffer. Both methods are synchronized
 * on the instance, so lines from different threads don't interleave.
 */
package com.quarelia.util;

import java.util.Date;

public final class LogBuffer {

    private final String prefix;
    private final int maxLength;
    private final StringBuilder buffer = new StringBuilder();

    public LogBuffer(final String prefix, final int maxLength) {
        this.prefix = prefix;
        this.maxLength = maxLength;
    }
    
    public void clear() {
        append("");
    }

    public synchronized void append(Object message) {
        // Trimming runs before the new line is added, so the buffer can exceed maxLength by one
        // line; for example, 1200 chars with maxLength 1000 drop the oldest 200.
        if (buffer.length() > maxLength) {
            buffer.delete(0, buffer.length() - maxLength);
        }

        buffer.append(DateFormatCache.getSystemDateTimeFormat().format(new Date()))
        .append("")
        .append(String.valueOf(message))
        .append("\n");
    }

    public synchronized String getContents() {
        return prefix + "" + buffer.toString();
    }

    @Override
    public String toString() {
        return getContents();
    }

    public void printToStderr() {
        System.err.println(getContents());
    }
    
}

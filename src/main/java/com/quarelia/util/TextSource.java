/*
 * Contract for a source that renders text on request, chosen by a flag, and reports whether it is
 * complete and active.
 */
package com.quarelia.util;

public interface TextSource {
    String format(boolean flag) throws WrappedException;

    boolean isComplete();

    boolean isActive();
}

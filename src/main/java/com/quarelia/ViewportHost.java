package com.quarelia;

/**
 * Something that shows its content in a viewport, as a {@link ViewportListener} is handed it.
 */
public interface ViewportHost {
}

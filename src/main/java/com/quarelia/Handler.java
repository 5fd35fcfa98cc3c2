/*
 * Handler contract: handle gets a SplitContainer and a FontAwareButton, and flush takes no
 * arguments.
 */
package com.quarelia;

public interface Handler {
    void handle(SplitContainer container, FontAwareButton button);

	void flush();
}

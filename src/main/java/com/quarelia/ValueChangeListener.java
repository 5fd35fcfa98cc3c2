/*
 * Event listener with one callback that takes a StampedEntry.
 */
package com.quarelia;

import java.util.EventListener;

public interface ValueChangeListener extends EventListener {
	void onValueChanged(StampedEntry e);
}

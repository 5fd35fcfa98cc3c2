/*
 * Listener interface through which model change events reach handleChange.
 */
package com.quarelia;

import java.util.EventListener;

public interface ModelChangeListener2 extends EventListener {
	
	void handleChange(com.quarelia.ComponentEvent2 e);
}

/*
 * Declares a single accessor for the AWT component an implementer supplies.
 */
package com.quarelia;

import java.awt.Component;

public interface ComponentProvider2 {
	public Component getComponent();
}

/*
 * Supplies an AWT component, the only member this interface declares.
 */
package com.quarelia;

import java.awt.Component;

public interface ComponentProvider4 {
	Component getComponent();
}

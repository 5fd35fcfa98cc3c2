/*
 * Key pad panel that forwards each handled key to one target component, which can be replaced at
 * any time.
 */
package com.quarelia;

import java.awt.Component;

public class ComponentKeyListener extends KeyPadPanel {

	private Component component;

	public ComponentKeyListener(Component comp, boolean consume, boolean addListeners) {
		super(false, consume, addListeners);

		this.component = comp;
	}

	@Override
	protected void handleKey(int keyCode, char keyChar) {

		// The component read here is whatever setComponent last stored.
		sendKeyPress(keyCode, keyChar, component);
	}

	public void setComponent(Component component) {
		this.component = component;
	}
}

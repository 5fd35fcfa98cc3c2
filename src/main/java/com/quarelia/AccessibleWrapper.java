/*
 * Gives a StyledComponent an accessible name: an explicitly set name first, then the component's
 * text, then the inherited default.
 */
package com.quarelia;

import javax.swing.JComponent;

public class AccessibleWrapper extends JComponent.AccessibleJComponent {

	final StyledComponent c;

	protected AccessibleWrapper(StyledComponent c) {
		// The qualified super call makes c the enclosing instance of this inner accessible
		// context.
		c.super();
		this.c = c;
	}

	@Override
	public String getAccessibleName() {

		if (accessibleName != null) {
			return accessibleName;
		}
		
		if (c.getText() == null) {
			return super.getAccessibleName();
		}

		return c.getText();
	}
}

package com.quarelia;

import javax.swing.JComponent;

public class AccessibleWrapper extends JComponent.AccessibleJComponent {

	final LabeledComponent c;

	protected AccessibleWrapper(LabeledComponent c) {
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

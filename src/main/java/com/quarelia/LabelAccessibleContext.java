/*
 * Describes a TextLabel to assistive technologies. Each query reads the label's current state, so
 * no values are cached. Values set explicitly through the inherited AccessibleContext fields take
 * precedence over the label's own values. The context reports a leaf with the LABEL role.
 */
package com.quarelia;

import java.awt.Container;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

/**
 * The accessible context of a {@link TextLabel}: a label whose name is the label's text.
 */
class LabelAccessibleContext extends AccessibleContext {

	private final TextLabel label;

	LabelAccessibleContext(TextLabel label) {
		this.label = label;
	}

	@Override
	public String getAccessibleName() {
		// The label's text is read on every call, so the name follows later text changes unless a
		// name has been set.
		return accessibleName != null ? accessibleName : label.getText();
	}

	@Override
	public String getAccessibleDescription() {
		return accessibleDescription != null ? accessibleDescription : label.getToolTipText();
	}

	@Override
	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.LABEL;
	}

	@Override
	public AccessibleStateSet getAccessibleStateSet() {
		// A new set is built on each call. For example, an enabled label whose window is not yet
		// shown reports ENABLED and VISIBLE but not SHOWING.
		AccessibleStateSet states = new AccessibleStateSet();
		if (label.isEnabled())
			states.add(AccessibleState.ENABLED);
		if (label.isVisible())
			states.add(AccessibleState.VISIBLE);
		if (label.isShowing())
			states.add(AccessibleState.SHOWING);
		return states;
	}

	@Override
	public Accessible getAccessibleParent() {
		if (accessibleParent != null)
			return accessibleParent;
		Container parent = label.getParent();
		return parent instanceof Accessible ? (Accessible) parent : null;
	}

	@Override
	public int getAccessibleIndexInParent() {
		Container parent = label.getParent();
		if (parent == null)
			return -1;
		// Siblings are matched by identity. The result is -1 when the label has no parent.
		for (int i = 0; i < parent.getComponentCount(); i++)
			if (parent.getComponent(i) == label)
				return i;
		return -1;
	}

	@Override
	public int getAccessibleChildrenCount() {
		return 0;
	}

	@Override
	public Accessible getAccessibleChild(int i) {
		return null;
	}

	@Override
	public Locale getLocale() {
		return label.getLocale();
	}
}

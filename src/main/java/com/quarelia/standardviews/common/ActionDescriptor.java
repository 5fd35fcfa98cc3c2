/*
 * Holds a ViewItem with the label and icon shown for it, each fixed at construction.
 */
package com.quarelia.standardviews.common;

import javax.swing.Icon;

public class ActionDescriptor {
	public final ViewItem action;
	public final String label;
	public final Icon icon;

	public ActionDescriptor(ViewItem action, String label, Icon icon) {
		this.action = action;
		this.label = label;
		this.icon = icon;
	}
}

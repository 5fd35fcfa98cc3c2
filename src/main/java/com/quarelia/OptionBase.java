/*
 * Base pane whose default-enabled flag can come from the item controller its subclass returns from
 * getModel. A controller's override value is used for reading when set, and is written when the
 * controller allows overriding; otherwise the wrapper pane's own flag is used.
 */
package com.quarelia;

import javax.swing.JComponent;

public abstract class OptionBase extends WrapperPane implements MarkerConstants {

	private static String prefix;

	static {
		if (OptionBase.getPrefix() != null) setPrefix("");
	}

	public OptionBase() {
		super();
	}

	public OptionBase(final boolean default1) {
		super(default1);
	}

	public OptionBase(final boolean default1, final boolean sparse) {
		super(default1, sparse);
	}

	@Override
	protected boolean isDefaultEnabled() {
		final ItemController c = this.getModel();
		if (c != null) {
			final Boolean override = c.getOverride();
			// A non-null override wins over the pane's own flag.
			if (override != null) return override;
		}
		return super.isDefaultEnabled();
	}

	@Override
	protected void setDefaultEnabled(final boolean e) {
		final ItemController c = this.getModel();
		if ((c == null) || !c.isOverridable()) {
			super.setDefaultEnabled(e);
		} else {
			c.setOverride(e);
		}
	}

	public OptionBase(final JComponent base) {
		super(base);
	}

	public static void setPrefix(final String prefix) {
		OptionBase.prefix = prefix;
	}

	public static String getPrefix() {
		return prefix;
	}
}

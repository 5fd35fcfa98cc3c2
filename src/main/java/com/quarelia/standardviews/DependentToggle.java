package com.quarelia.standardviews;

import com.quarelia.BooleanToggle;
import com.quarelia.OptionValue;
import com.quarelia.PanelSource;
import com.quarelia.pub.SessionView;

import javax.swing.JMenuItem;

/**
 * A toggle of a view's menu ({@link StandardViewMenus}) whose dependent items are enabled only while it is on (the
 * fill toggle enables the fill colour and opacity).
 */
@SuppressWarnings("serial")
class DependentToggle extends BooleanToggle {

	final StandardViewMenus owner;

	private final JMenuItem[] dependents;

	DependentToggle(final StandardViewMenus owner, final OptionValue<Boolean> value, final SessionView view, final PanelSource model,
			final String caption, final String description, final boolean showMenu, final JMenuItem... dependents) {
		super(value, view, model, caption, description, showMenu);
		this.owner = owner;
		this.dependents = dependents;
		refresh6();
	}

	/** Shows the option's value and enables the dependent items while it is on. */
	@Override
	public void refresh6() {
		super.refresh6();
		if (dependents != null) {
			for (final JMenuItem item : dependents) {
				item.setEnabled(isSelected());
			}
		}
	}
}

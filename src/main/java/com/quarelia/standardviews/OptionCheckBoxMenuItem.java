package com.quarelia.standardviews;

import com.quarelia.BooleanToggle;
import com.quarelia.OptionValue;
import com.quarelia.PanelSource;
import com.quarelia.pub.AbstractExtension;
import com.quarelia.pub.SessionView;

/**
 * The check box item of a view menu for one of the view's on/off options: a {@link BooleanToggle} of the option for
 * the view, made by the menu (the extension) for its document.
 */
class OptionCheckBoxMenuItem extends BooleanToggle {

	OptionCheckBoxMenuItem(AbstractExtension menu, OptionValue<Boolean> value, SessionView view, PanelSource model,
			Boolean defaultValueOverride, String caption, String description, boolean showMenu, ProjectDocument document) {
		super(value, view, model, defaultValueOverride, caption, description, showMenu);
	}
}

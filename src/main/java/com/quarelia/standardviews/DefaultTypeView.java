package com.quarelia.standardviews;

import com.quarelia.SettingRegistry;
import com.quarelia.AbstractAttribute;
import com.quarelia.standardviews.common.azalea.ContentPane;

class DefaultTypeView extends StandardViewButton {

	final ViewContextMenu owner;

	DefaultTypeView(final ViewContextMenu owner, final ContentPane canvas) {
		super(canvas);
		this.owner = owner;
	}
	
	@Override
	protected AbstractAttribute getSource() {
		return SettingRegistry.OBJECT_OPTION;
	}
}

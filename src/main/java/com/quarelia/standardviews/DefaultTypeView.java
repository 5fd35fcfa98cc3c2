package com.quarelia.standardviews;

import com.quarelia.SettingRegistry;
import com.quarelia.SourceRecord;
import com.quarelia.standardviews.common.azalea.ContentPane;

class DefaultTypeView extends StandardViewButton {

	final ViewContextMenu owner;

	DefaultTypeView(final ViewContextMenu owner, final ContentPane canvas) {
		super(canvas);
		this.owner = owner;
	}
	
	@Override
	protected SourceRecord getSource() {
		return SettingRegistry.OBJECT_OPTION;
	}
}

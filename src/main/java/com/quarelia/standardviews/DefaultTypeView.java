/*
 * Gives a StandardViewButton built on a ChartCanvas, keeping the ViewContextMenu that made it,
 * whose source attribute is always SettingRegistry.OBJECT_OPTION.
 */
package com.quarelia.standardviews;

import com.quarelia.SettingRegistry;
import com.quarelia.AbstractAttribute;

class DefaultTypeView extends StandardViewButton {

	final ViewContextMenu owner;

	DefaultTypeView(final ViewContextMenu owner, final ChartCanvas canvas) {
		super(canvas);
		this.owner = owner;
	}
	
	@Override
	protected AbstractAttribute getSource() {
		return SettingRegistry.OBJECT_OPTION;
	}
}

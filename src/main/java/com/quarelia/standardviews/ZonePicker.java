/*
 * Object picker tied to a Zone whose source is always handed out as a new FlaggedSource on the
 * same target, with its flag set.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.BeanStub;
import com.quarelia.bean.ObjectPicker;

class ZonePicker extends ObjectPicker {

	final Zone owner;

	ZonePicker( final Zone owner, final boolean allowCancel, final boolean allowUndo, final Class<?>[] menuItems ) {
		super( allowCancel, allowUndo, menuItems );
		this.owner = owner;
	}

	@Override
	protected BeanStub getSource() {
		// The superclass source must be a FlaggedSource; any other type makes this cast throw
		// ClassCastException.
		final FlaggedSource source = (FlaggedSource) super.getSource();
		return new FlaggedSource( source.target, true );
	}

}

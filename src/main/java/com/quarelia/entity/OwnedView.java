/*
 * Updater that shares the property map of an owning data table instead of making its own; the
 * other constructor arguments go straight to Updater.
 */
package com.quarelia.entity;

import com.quarelia.ActionType3;
import com.quarelia.ClosableFrame;
import com.quarelia.DataTable2;
import com.quarelia.PropertyMap;
import com.quarelia.Updater;

class OwnedView extends Updater {

	final DataTable2 owner;

	@SuppressWarnings("unused")
	OwnedView(DataTable2 owner, ClosableFrame frame, String path_sourceFields, boolean includeClosed, boolean makeInteractive, boolean doNotRecomputeDefaults,
                       ActionType3 actionType) {
		super(frame, path_sourceFields, includeClosed, makeInteractive, doNotRecomputeDefaults, actionType);

		this.owner = owner;
	}

	@Override
	protected PropertyMap createHandler() {
		// Each call returns the owner's current propertyMap field, not a new handler.
		return owner.propertyMap;
	}

}

/*
 * A checkable index list whose activate and deactivate hooks first call onInit on the descriptor
 * reached through owner.host.descriptorSource, then hand off to the base class. Every constructor
 * argument except owner goes to CheckableIndexList unchanged.
 */
package com.quarelia.standardviews;

import com.quarelia.BeanTypes;
import com.quarelia.TextLabelDisplay;
import com.quarelia.CheckableIndexList;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.NodeProperty;

import java.util.List;

class StepNavigationPanel extends CheckableIndexList {

	StepNavigationPanel(final StandardViewMenu owner, final DataTable2 ds, final Key2 o, final TextLabelDisplay cd, final String selection_objectlabel, final String selection_property, final boolean invert, final NodeProperty title_update, final NodeProperty title_update2, final boolean withlist, final String transparent_spec, final String bypass_spec, final String steppedfontspec_spec, final String nohighlightspec_spec, final String highlightclass_spec, final String non_highlightclass_spec, final String stripeclass_spec, final BeanTypes constant_download_formats, final List download_options) {
		super(ds, o, cd, selection_objectlabel, selection_property, invert, title_update, title_update2, withlist, transparent_spec, bypass_spec, steppedfontspec_spec, nohighlightspec_spec, highlightclass_spec, non_highlightclass_spec, stripeclass_spec, constant_download_formats, download_options);

		this.owner = owner;
	}

	@Override
	protected void onActivate(Integer delta) {
		// onInit runs before super, so the descriptor is re-initialised before the base class
		// handles the change. A null owner, host or descriptorSource throws NullPointerException
		// here.
		owner.host.descriptorSource.getDescriptor().onInit();
		super.onActivate(delta);
	}

	@Override
	protected void onDeactivate(Integer delta) {
		owner.host.descriptorSource.getDescriptor().onInit();
		super.onDeactivate(delta);
	}

	/**
	 * Set once in the constructor; both hooks need it to be non-null.
	 */
	final StandardViewMenu owner;
}

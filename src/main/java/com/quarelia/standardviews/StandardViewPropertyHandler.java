/*
 * Handler that, when finishing a value, first writes null to the PROPERTY key beside the path
 * through writeNoCallback. Each change event it adds requirements for also receives the selectors
 * copied with PROPERTY as their source.
 */
package com.quarelia.standardviews;

import com.quarelia.BindingHelper;
import com.quarelia.ChangeEvent2;
import com.quarelia.HandlerBase;
import com.quarelia.PanelSource;
import com.quarelia.SelectorSet;
import com.quarelia.NodeRef;

class StandardViewPropertyHandler extends HandlerBase {

	@Override
	public Object finishValue(final PanelSource source, final NodeRef path, final Object value) {
		BindingHelper.writeNoCallback(source, path.withKey(ViewKeys.PROPERTY), null);
		return super.finishValue(source, path, value);
	}

	@Override
	public void addRequirements(ChangeEvent2 changeEvent, SelectorSet selectors) {
		super.addRequirements(changeEvent, selectors);
		changeEvent.add(selectors.copyWithSource(ViewKeys.PROPERTY));
	}

}

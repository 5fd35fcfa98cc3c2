package com.quarelia.dm._legacy;

import com.quarelia.FormPanel;

/**
 * The form that holds a checkable list of {@link ListedOption}s; the list (ListedOptionListenerTask) brings the form's
 * state up to date when its checks change.
 */
class ListedOptionPanel extends FormPanel {

	@Override
	protected void updateState() {
		super.updateState();
	}
}

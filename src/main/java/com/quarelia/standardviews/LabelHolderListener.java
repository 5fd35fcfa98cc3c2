package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.StateListener;

/** Has a view's value menu filled again when the data of its list model changes. */
class LabelHolderListener implements StateListener {

	final LabelHolder owner;

	@Override public void handle(ChangeEvent2 ce) {
		if (ce.isDataChange())
			owner.markForReload();
	}

	LabelHolderListener(LabelHolder owner) {
		this.owner = owner;
	}

}

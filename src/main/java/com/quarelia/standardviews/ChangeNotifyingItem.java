/*
 * A message action that, whenever its boolean value is set, reapplies a component filter built
 * from itself.
 */
package com.quarelia.standardviews;

import com.quarelia.ComponentUtil;
import com.quarelia.MessageAction;

@SuppressWarnings("serial")
class ChangeNotifyingItem extends MessageAction {

	ChangeNotifyingItem(String s, String tip) {
		super(s, tip);
	}

	@Override
	public void setValue(boolean x) {
		super.setValue(x);
		ComponentUtil.applyFilter(new ComponentFilter(this));
	}
}

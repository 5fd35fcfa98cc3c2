/*
 * A ValueLinkLabel that calls the owner's update after every setValue, so the controller reacts to
 * each new value.
 */
package com.quarelia;

import java.util.Collection;

final class NotifyingCollection extends ValueLinkLabel {

	final Controller2 owner;
	
	NotifyingCollection(Controller2 owner, Collection items, Object enabledValue, String caption ) {
		super(items, enabledValue, caption);
		this.owner = owner;
	}
	
	@Override
	public void setValue(Object value) {
		super.setValue(value);
		owner.update();
	}

}

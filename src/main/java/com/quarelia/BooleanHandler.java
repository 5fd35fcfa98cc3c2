/*
 * Boolean handler that adds the device-group access rule to the event as its requirement.
 */
package com.quarelia;

class BooleanHandler extends HandlerBase<Boolean>
{
	@Override
	public void addRequirements(final ChangeEvent2 event, final SelectorSet out) {
		event.add(AccessRules.deviceGroup, null, null);
	}
}

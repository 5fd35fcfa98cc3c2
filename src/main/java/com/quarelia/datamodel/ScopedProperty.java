/*
 * A property bound to a ScriptExecutor owner whose resolved value is always displayName, ignoring
 * its argument.
 */
package com.quarelia.datamodel;

class ScopedProperty extends ReportBase2 {

	ScopedProperty(ScriptExecutor _owner, String _name, ResourceSetCache _owner2) {
		super(_name, _owner2);
		owner = _owner;
	}

	final ScriptExecutor owner;

	@Override
	protected String resolveValue(ExtendedBuilder x) throws Exception {
		return displayName;
	}

}

package com.quarelia;

import java.util.Collection;

/**
 * The session of a yes/no mode item (BooleanEditor.createSession): its editors write the chosen value to the
 * table's options, and it is ready once the option that its matcher watches holds that value.
 */
class ToggleEditSession extends CompositeTask {

	final ModeItemOwner<?> owner;

	final BaseMatcher<?> matcher;

	ToggleEditSession(final ModeItemOwner<?> owner, final DataTable2 table, final Collection<Session2> editors, final BaseMatcher<?> matcher) {
		super(table, editors);
		this.owner = owner;
		this.matcher = matcher;
	}

	/** Whether the matcher's option holds the chosen value. */
	@Override
	public boolean isReady() {
		return matcher.isSatisfied();
	}
}

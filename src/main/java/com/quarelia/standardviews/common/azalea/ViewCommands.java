package com.quarelia.standardviews.common.azalea;

/** The keys of a view's own commands in its {@link com.quarelia.SetupContext}. */
public enum ViewCommands {
	PRIMARY,
	SECONDARY
}

package com.quarelia.dm._legacy;

import com.quarelia.AbstractTreeSpec;

/**
 * The kind of the service step ({@link ActionSettings2#getDataset()}), set up in a {@link ServiceSelectionPanel}. A
 * second class beside com.quarelia.ActionKind, the table actions' kinds, whose bounds name other classes.
 */
public class ActionKind extends AbstractTreeSpec<ActionKind, ActionSettings2, ServiceSelectionPanel> {

	public static final ActionKind SERVICE = new ActionKind();

	private ActionKind() {
	}
}

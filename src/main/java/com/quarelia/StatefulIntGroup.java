package com.quarelia;

/**
 * The list of the exclusions panel ({@link ExclusionsPanel}): the view's field tiles, as {@link FieldListModel}
 * lists them, whose states hold what the view excludes. It stays inactive until the view is registered with the
 * exclusion registry and asked to add to it (ViewContext2.updateExclusions); its default state is that every tile
 * is selectable.
 */
public class StatefulIntGroup extends FieldListModel {

	private static final long serialVersionUID = 1L;

	private boolean active;

	public StatefulIntGroup(ViewContext2 viewContext, DeviceRef deviceRef) {
		super(viewContext, deviceRef);
	}

	/** Makes the list active: its tiles are enabled and its listeners hear of it. */
	public void activate() {
		if (active) {
			return;
		}
		active = true;
		setItemsEnabled(true);
		requestNotify();
	}

	@Override
	public boolean isActive() {
		return active;
	}
}

package com.quarelia.dm._legacy;

import com.quarelia.GeometryType;
import com.quarelia.ItemSelector;

/**
 * The geometry type filter of an {@link OverlayOptionsPanel}: its options are the panel's own entries (such as "none")
 * followed by the geometry types it was made with.
 */
@SuppressWarnings("serial")
class DataTypeComboBox extends ItemSelector {
	final OverlayOptionsPanel owner;
	private final GeometryType[] types;

	DataTypeComboBox(final OverlayOptionsPanel owner, final GeometryType[] types) {
		super();
		this.owner = owner;
		this.types = types;
	}

	/** Adds the geometry types that are not offered yet after the options already there; the selection stays. */
	@Override
	protected void refresh() {
		super.refresh();
		final Object selected = getSelectedOption();
		for (final GeometryType type : types) {
			boolean offered = false;
			for (int i = 0; i < getItemCount() && !offered; i++) {
				offered = type.equals(getItemAt(i));
			}
			if (!offered) {
				addOption(type);
			}
		}
		if (selected != null) {
			selectOption(selected);
		}
	}
}

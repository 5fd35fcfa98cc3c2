package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.ImageFileChooser;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.Property;
import com.quarelia.ValueEditor2;

import java.awt.Component;

/**
 * The settings panel of a {@link CacheMenuBuilder}'s menu: edits the panel setting of the view, and brings the
 * builder's other items up to date when the setting is changed through it.
 */
class SettingsPanel extends ValueEditor2 {

	final CacheMenuBuilder owner;

	SettingsPanel(CacheMenuBuilder owner, DataTable2 ds, ImageFileChooser chooser, Component view, PanelSource source, Key2 model,
			String label, String tooltip, Property type, boolean virtual) {
		super(ds, chooser, view, source, model, label, tooltip, type, virtual);
		this.owner = owner;
	}

	@Override
	protected void setKey(String value) {
		super.setKey(value);
		owner.refreshItemStates();
	}
}

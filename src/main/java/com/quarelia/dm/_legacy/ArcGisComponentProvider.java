package com.quarelia.dm._legacy;

import com.quarelia.ComponentProvider2;

import java.awt.Component;

/**
 * The part of an {@link ArcGisConnectionDialog} below its fields: a note with the given text, in the dialog's hint style.
 */
class ArcGisComponentProvider implements ComponentProvider2 {

	private final ArcGisConnectionDialog dialog;
	private final String text;
	private Component component;

	ArcGisComponentProvider(ArcGisConnectionDialog dialog, String text) {
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public Component getComponent() {
		if (this.component == null) {
			this.component = this.dialog.createHint(this.text);
		}
		return this.component;
	}
}

package com.quarelia.pub;

/**
 * The presets that a new view may start from. A view configuration names its preset by the id (its
 * defaultPresetId); as with {@link Catalog2}, the id is the preset's name.
 */
public enum ViewPresetType {

	/** The view that shows a text content with its heading (ContentViewFactory). */
	CONTENT;

	public final String id;

	ViewPresetType() {
		this.id = name();
	}
}

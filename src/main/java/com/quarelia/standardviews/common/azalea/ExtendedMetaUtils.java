package com.quarelia.standardviews.common.azalea;

/**
 * The legend page of the view settings ({@link StandardViewSettings#legendPrefs}, preset group); views override
 * {@link StandardViewSettings#createLegendPrefs()} and give it the legend's label.
 */
public class ExtendedMetaUtils extends ViewBase {

	private String label;

	/** The plot preset picker of the page (PlotPresetPicker reads the chosen preset from it). */
	PlotPresetPicker presetPicker;

	/** The pane whose settings the page edits. */
	static ViewContext contextOf(ExtendedMetaUtils page) {
		return page.controller;
	}

	/** The pane that takes the settings that the page derives. */
	static ViewContext ownerOf(ExtendedMetaUtils page) {
		return page.controller;
	}

	/** The pane whose plot the page updates. */
	static AzaleaPane paneOf(ExtendedMetaUtils page) {
		return page.controller;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/** The same label under the name that some views give it. */
	public void setValue(String label) {
		setLabel(label);
	}
}

package com.quarelia.standardviews.common.azalea;

/**
 * The legend page of the view settings ({@link StandardViewSettings#legendPrefs}, preset group); views override
 * {@link StandardViewSettings#createLegendPrefs()} and give it the legend's label.
 */
public class ExtendedMetaUtils extends ViewBase {

	private String label;

	public void setLabel(String label) {
		this.label = label;
	}

	/** The same label under the name that some views give it. */
	public void setValue(String label) {
		setLabel(label);
	}
}

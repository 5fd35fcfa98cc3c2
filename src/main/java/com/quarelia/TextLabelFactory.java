package com.quarelia;

/** Makes the label display that shows a selector (DataSetSelectionPanel's field bar): the selector's own display. */
public class TextLabelFactory {

	/** The display of the selector, with no text or label set yet; the selector keeps it as its button. */
	public static TextLabelDisplay create(BaseSelector<?> selector) {
		return selector.createDisplay(null, null);
	}
}

package com.quarelia;

/**
 * Puts a format into the list of a format chooser (FormatChooserPanel.setSelection).
 */
public final class FormatBinder {

	private FormatBinder() {
	}

	/**
	 * Chooses {@code format} in {@code combo}; where {@code notify} is set, the chooser is told of the change as
	 * if the user had chosen it.
	 */
	public static void bind(BaseSelector combo, AbstractDisplayItem format, boolean notify) {
		if (combo instanceof FormatComboModel) {
			((FormatComboModel) combo).selectFormat(format, notify);
		} else if (notify) {
			combo.setSelectedItem(format);
		} else {
			combo.setSelectedValue(format);
		}
	}
}

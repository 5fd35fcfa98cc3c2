package com.quarelia;

/**
 * Binds a selector to the search modes that it offers.
 */
public class ModeBinder {

	/**
	 * Lets {@code selector} offer {@code modes}.
	 *
	 * @param selectFirst whether the first of the modes is selected now
	 */
	public static void bind(BaseSelector selector, SearchMode[] modes, boolean selectFirst) {
		selector.setItems(modes);
		if (selectFirst && modes.length > 0) {
			selector.setSelected(modes[0]);
		}
	}
}

package com.quarelia.pub;

/**
 * Counts the windows of a view's selection, which the view's menus enable their items by.
 */
public final class SelectionCounter {

	private SelectionCounter() {
	}

	/**
	 * The number of windows of the selection's view: only the selected ones when {@code selectedOnly}, only the
	 * shown ones when {@code shownOnly}.
	 */
	public static int count(final AppContext2 selection, final boolean selectedOnly, final boolean shownOnly) {
		if (selection == null) {
			return 0;
		}
		int count = 0;
		for (MinorWindow window : selection.getMinorWindows()) {
			if (selectedOnly && !window.isSelected()) {
				continue;
			}
			if (shownOnly && !window.isVisible()) {
				continue;
			}
			count++;
		}
		return count;
	}
}

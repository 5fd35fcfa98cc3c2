package com.quarelia.pub;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The windows of a view, in their order, as {@link AppContext2#getWindows()} lists them; it also tells which of them
 * is the active one.
 */
public class WindowList extends ArrayList<MinorWindow> {

	public WindowList(Collection<MinorWindow> windows) {
		super(windows);
	}

	/**
	 * The host of the active window (the one that is selected, see {@link MinorWindow#activate}), null while none
	 * is selected.
	 */
	public WindowHost2 getActive() {
		for (MinorWindow window : this) {
			if (window.isSelected()) {
				return window.getHost();
			}
		}
		return null;
	}
}

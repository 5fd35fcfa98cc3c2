/*
 * Popup button that fills its menu lazily: populate runs at most once per arming, either on first
 * opening or on refresh while the button sits on a visible menu path. setPopupMenuVisible wraps
 * the superclass call with hooks before and after it. MenuBase's shared counts decide whether the
 * change and closed hooks also run around an opening.
 */
package com.quarelia;

import javax.swing.Icon;

import com.quarelia.util.IconLoader;

public abstract class PopupMenuButton extends PopupButton {

	abstract protected void populate();

	protected void onPopupOpening() {
	}

	protected void onPopupChange() {
	}

	protected void onPopupOpened() {
	}

	protected void onPopupClosed() {
	}

	protected boolean isPopulated() {
		return armed;
	}

	private void arm() {
		// The armed flag keeps repeated openings from calling populate again until refresh or
		// reset clears it.
		if (armed) return;
		armed = true;
		populate();
	}

	@Override
	public void setPopupMenuVisible(boolean b) {

		int[] n = MenuBase.getSharedCounts();

		if (b) {
			arm();
			onPopupOpening();
			if (n != null) onPopupChange();
		}
		else {
			onPopupChange();
		}

		super.setPopupMenuVisible(b);

		if (b) {
			onPopupOpened();
			// With no shared counts, an opening stops after onPopupOpened. A closing always runs
			// onPopupChange first and onPopupClosed last.
			if (n == null) return;
		}

		onPopupClosed();
	}

	protected PopupMenuButton(String s) {
		super(s);
	}

	protected PopupMenuButton(String s, String icoRes) {
		super(s);
		if (icoRes != null) setIcon(IconLoader.getIcon(icoRes));
	}

	protected PopupMenuButton(String s, Icon icon) {
		super(s);
		if (icon != null) setIcon(icon);
	}

	public void refresh() {
		armed = false; // will refresh on next display
		// Repopulates at once only when the button is showing and has a non-empty visible menu
		// path; otherwise population waits for the next opening.
		if (!isShowing()) return;
		if (MenuSupport.getVisiblePath(this).isEmpty()) return;
		arm();
	}

	public void reset() {
		// Unlike refresh, this never repopulates immediately.
		armed = false;
	}

	private boolean armed = false;
	private static String label;

	public static void setDefaultLabel(String label) {
		PopupMenuButton.label = label;
	}

	public static String getDefaultLabel() {
		return PopupMenuButton.label;
	}

	static {
		if (getDefaultLabel() == null) setDefaultLabel("");
	}
}

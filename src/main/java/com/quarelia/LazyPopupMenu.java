package com.quarelia;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Icon;

import com.quarelia.util.IconLoader;

/**
 * Abstract menu bar component which is populated just before its popup menu is shown.
 *
 * @see #populate()
 */
public abstract class LazyPopupMenu extends MenuBase {

	/**
	 * Initializes a <code>LazyPopupMenu</code> with the specified string as its title.
	 *
	 * @param s  String containing the menu's title.
	 */
	protected LazyPopupMenu(String s) {
		super(s);
	}

	protected LazyPopupMenu(String s, String iconResource) {
		super(s);
		if (iconResource != null)
			setIcon(IconLoader.load(iconResource));
	}

	protected LazyPopupMenu(String s, Icon i) {
		super(s);
		if (i != null)
			setIcon(i);
	}

	/**
	 * Initialises the components on this menu. Called just before its popup menu is displayed. Subclasses MUST
	 * implement this method.
	 */
	protected abstract void populate();

	private boolean popupShown = false;

	private void loadIfNeeded() {
		if (popupShown && !shouldReload())
			return;

		popupShown = true;
		populate();
	}

	@Override
	public void setPopupMenuVisible(boolean visible) {
		if (visible) {
			loadIfNeeded();
		}

		super.setPopupMenuVisible(visible);

		if (visible && shouldScrollSelected()) {
			scrollToSelected();
		}
	}

	/** Fills the menu again (as {@link #markForReload()}). */
	public void refreshMenu() {
		markForReload();
	}

	/**
	 * Marks this menu for repopulation the next time its popup menu is shown.
	 */
	public void markForReload() {
		popupShown = false;

		// reload immediately if this menu is currently showing
		if (isShowing() && !ComponentUtil.getMenuPath(this).isEmpty()) {
			loadIfNeeded();
		}
	}

	/**
	 * Subclasses can override this to reduce the number of times {@link #populate()} is called.
	 *
	 * @return <code>true</code> if this menu should be repopulated every time it is shown; <code>false</code> to
	 * 		populate it only after {@link #markForReload()} has been called.
	 */
	protected boolean shouldReload() {
		return false;
	}



	/**
	 * Subclasses can override this to scroll the currently-selected item into view whenever their menu is shown.
	 *
	 * @return <code>true</code> to scroll the currently-selected menu item into view; <code>false</code> otherwise.
	 */
	protected boolean shouldScrollSelected() {
		return false;
	}

	private void scrollToSelected() {
        var markers = MenuBase.getSharedCounts();
		for (int i = 0; i < getMenuComponentCount(); i++) {
			Component c = getMenuComponent(i);
			if (c instanceof AbstractButton) {
				AbstractButton b = (AbstractButton) c;
				if (b.isSelected()) {
					b.scrollRectToVisible(b.getVisibleRect());
					break;
				}
			}
            if (markers != null) break;
		}
	}


}

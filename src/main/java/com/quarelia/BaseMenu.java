package com.quarelia;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * A menu that builds its entries the first time it opens and refreshes them
 * each time it opens again. Subclasses add their entries in {@link #addContent()}
 * (once) or {@link #rebuildMenu()} (on every refresh).
 */
public abstract class BaseMenu extends JMenu {

	private boolean initialised = false;

	/** The buttons that open this menu from other popups, by their text. */
	public final MenuButtons menuItems = new MenuButtons(this);

	protected BaseMenu(String text) {
		this(text, null);
	}

	protected BaseMenu(String text, Icon icon) {
		super(text);
		if (icon != null) {
			setIcon(icon);
		}
		addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				onShow();
			}

			public void menuDeselected(MenuEvent e) {
				onHide();
			}

			public void menuCanceled(MenuEvent e) {
				onHide();
			}
		});
	}

	/**
	 * Called when the menu opens: builds it the first time, then refreshes it.
	 */
	protected void onShow() {
		if (!initialised) {
			initialised = true;
			onInit();
			addContent();
		}
		onRefresh();
	}

	/**
	 * Called when the menu closes.
	 */
	protected void onHide() {
	}

	/**
	 * Called once, before the entries are first added.
	 */
	protected void onInit() {
	}

	/**
	 * Adds the entries that stay for the life of the menu.
	 */
	protected void addContent() {
	}

	/**
	 * Called each time the menu opens.
	 */
	protected void onRefresh() {
		rebuildMenu();
	}

	/**
	 * Rebuilds the entries that change between openings.
	 */
	protected void rebuildMenu() {
	}

	private static String[] fallbackStrings;

	public static String[] getFallbackStrings() {
		return fallbackStrings;
	}

	public static void setFallbackStrings(String[] fallbackStrings) {
		BaseMenu.fallbackStrings = fallbackStrings;
	}
}

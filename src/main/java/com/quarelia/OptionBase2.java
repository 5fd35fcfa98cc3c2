package com.quarelia;

import javax.swing.JMenuItem;

/**
 * A setting that a menu shows as an item of its own (the base of the menu actions). It stores no value; its
 * items start enabled and visible as its defaults say.
 */
public abstract class OptionBase2<T extends OptionBase2<T>> extends Setting<T> {

	private final String id;
	private boolean initialised;

	protected OptionBase2(String key, String id, String title, boolean advanced) {
		super(key, title, null, advanced);
		this.id = id;
	}

	/** Gives the option its help text (see {@link #getHelp()}). */
	protected void configure(String help) {
		setHelp(help);
	}

	/** The identifier that the option's menu items are built from. */
	public String getId() {
		return id;
	}

	public abstract boolean isEnabledDefault();

	public abstract boolean isVisibleDefault();

	/** Runs once, before the option's first menu item is set up. */
	protected abstract void onInit();

	/** Whether the option's items are enabled; its default unless the option says otherwise. */
	protected boolean isAvailable() {
		return isEnabledDefault();
	}

	/** The option stores no value, so it is always at its default. */
	@Override
	public boolean isDefault() {
		return true;
	}

	/** Gives a new menu item of the option its enabled and visible state. */
	protected void setupItem(JMenuItem item) {
		if (!initialised) {
			initialised = true;
			onInit();
		}
		item.setEnabled(isAvailable());
		item.setVisible(isVisibleDefault());
	}
}

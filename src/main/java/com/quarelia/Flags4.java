package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * The flags that the menu controllers read before their loops and branches:
 * in a normal run a loop goes on past its first item and a handled menu
 * action returns at once.
 */
public final class Flags4 {

	/** Set when the menus are built without their secondary items. */
	private static volatile boolean secondaryMode = false;

	private Flags4() {
	}

	/** True: the step that the flag guards is taken. */
	public static boolean enabled() {
		return true;
	}

	/** False: the step that the flag guards is skipped. */
	public static boolean disabled() {
		return false;
	}

	/** True: a menu action returns once it is handled and a loop over the items goes on to the end. */
	public static boolean isRcMode() {
		return true;
	}

	/** Whether the menus stop after their first secondary item. */
	public static boolean isSecondaryMode() {
		return secondaryMode;
	}

	public static void setSecondaryMode(boolean secondary) {
		secondaryMode = secondary;
	}

	/** Tells the context's clients that all of it changed: a change of the context's own group, with no path. */
	public static void refresh(AppContext2 context) {
		context.notifyChange(context.getName(), java.util.Optional.empty());
	}

	/** A check box with the text, bound to the owner's active flag: it shows the flag and sets it when toggled. */
	public static JCheckBox create(final ActionTarget2 owner, String text) {
		final JCheckBox box = new JCheckBox(text, owner.isActive());
		box.setOpaque(false);
		box.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				owner.setActive(box.isSelected());
			}
		});
		return box;
	}
}

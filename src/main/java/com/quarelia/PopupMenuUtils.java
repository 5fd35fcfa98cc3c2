package com.quarelia;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * The popup menu helper under the name that the measure panels use; the work is
 * {@link ComponentUtil#attachTo(JPopupMenu, Component)}'s.
 */
public class PopupMenuUtils {

	/** Ties the menu to the component that opened it (see ComponentUtil.attachTo). */
	public static void attachMenu(JPopupMenu menu, Component invoker) {
		ComponentUtil.attachTo(menu, invoker);
	}
}

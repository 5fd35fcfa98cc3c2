package com.quarelia;

import com.quarelia.pub.ActionContext;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class MenuUtils {

	/** Puts the menu on the window's menu bar, giving the window one when it has none. */
	public static void attachMenu(final ActionContext context, final JMenu menu) {
		JMenuBar menuBar = context.getJMenuBar();
		if (menuBar == null) {
			menuBar = new JMenuBar();
			context.setJMenuBar(menuBar);
		}
		menuBar.add(menu);
		menuBar.revalidate();
	}
}

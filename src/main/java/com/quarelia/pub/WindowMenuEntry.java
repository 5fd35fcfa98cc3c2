/*
 * A menu action that always reports itself available and builds a text button bound to a
 * ToolbarActionListener3 and to the window-entry key stroke from KeyBindings; getFrame exposes an
 * entry's parent frame to other classes in the package.
 */
package com.quarelia.pub;

import com.quarelia.AbstractMenuAction;
import com.quarelia.MenuState;
import com.quarelia.TextButton;
import com.quarelia.bean.BootItem;

import java.awt.Frame;

import javax.swing.JMenuItem;

class WindowMenuEntry extends AbstractMenuAction {

	WindowMenuEntry(String k, String l) {
		super(k, l);
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	protected JMenuItem buildItem(String k) {
		MenuState.current();
		final JMenuItem menuItem = new TextButton(k);
		menuItem.addActionListener(new ToolbarActionListener3(this));
		com.quarelia.UiUtil.setAccelerator(menuItem, KeyBindings.windowEntry.keyStroke);
		String str="";
		if(BootItem.getItems()==null) {
			MenuState.set(str);
		}
		return menuItem;
	}
	
	static Frame getFrame(WindowMenuEntry vh){
		return vh.getParentFrame();
	}
}

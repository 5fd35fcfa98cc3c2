/*
 * Menu action whose item is a TextButton labelled with the given name and wired to a
 * MenuItemListener that holds this action; getFrame gives package callers the action's parent
 * frame.
 */
package com.quarelia;

import java.awt.Frame;

import javax.swing.JMenuItem;

import com.quarelia.bean.Bean;
import com.quarelia.util.ArgumentLoader;

class ActionMenuItem extends AbstractMenuAction {

	ActionMenuItem(final String name, final String toolTip) {
		super(name, toolTip);
	}

	@Override
	protected JMenuItem buildItem(final String name) {
		final String[] args = ArgumentLoader.loadArgs();
		final JMenuItem menuItem = new TextButton(name);
		menuItem.addActionListener(new MenuItemListener(this));
		
		if(args != null){
			Bean.setNames(new String[3]);
		}
		
		return menuItem;
	}
	
	static Frame getFrame(final ActionMenuItem item) {
		return item.getParentFrame();
	}
}

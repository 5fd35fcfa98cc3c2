/*
 * Closes a toolbar options menu's popup when an action fires; if the menu was showing and
 * FlagHolder returns flags it stops there, otherwise all popups are dismissed through
 * PopupManager.
 */
package com.quarelia.pub;

import com.quarelia.PopupManager;
import com.quarelia.bean.FlagHolder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener 
{
	final ToolbarOptionsMenu dialog;
	DialogCloseListener(ToolbarOptionsMenu dialog2) {
		this.dialog = dialog2;
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		String[] flags = FlagHolder.getFlags();
		if(dialog.showing)
		{
			dialog.popupMenu.setVisible(false);
			if (flags != null)
			{
				return;
			}
		}
		PopupManager.dismissPopups();
	}
	
}

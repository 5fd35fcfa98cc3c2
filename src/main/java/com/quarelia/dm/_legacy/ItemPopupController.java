/*
 * Popup controller whose menu holds a single folder tree panel, built from the owning view's host
 * content each time createPopupMenu runs.
 */
package com.quarelia.dm._legacy;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import com.quarelia.PopupController;

class ItemPopupController extends PopupController
{
	final LegacyDataManagerView owner;
	
	ItemPopupController(LegacyDataManagerView owner, final JComponent okSource)
	{
		super(okSource);
		this.owner = owner;
		hidePending = true;
	}
	
	@Override
	protected JPopupMenu createPopupMenu()
	{
		FolderTreePanel folderTreeSelector
			= new FolderTreePanel(owner.host2.content);
        JPopupMenu menu = new JPopupMenu();
		menu.add(folderTreeSelector);
		return menu;
	}
}

package com.quarelia;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class ContextMenu extends PopupController
{
	ContextMenu(JComponent owner)
	{
		super(owner);
	}

	@Override
	protected JPopupMenu createPopupMenu()
	{
		JPopupMenu popupMenu = new SafePopupMenu();

		JPanel colourPanel = InputModeManager.createPanel();
		popupMenu.add(colourPanel);

		ComponentUtil.bindOwner(popupMenu, (Component) null);

		return popupMenu;
	}

	@Override
	protected void onBeforeShow(JPopupMenu popupMenu, JComponent source)
	{
		super.onBeforeShow(popupMenu, source);

		ComponentUtil.bindOwner(popupMenu, source);
	}
}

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

	ContextMenu(boolean showDropDownArrow)
	{
		super(showDropDownArrow);
	}

	/**
	 * The context menu of a view of the model (SplitRowsPanel), attached to no component yet: the view attaches it
	 * with setComponent. Its items (the input modes) are the same for every model; the flag is whether the owner
	 * shows a drop-down arrow.
	 */
	public static ContextMenu create(DataTable2 model, boolean showDropDownArrow)
	{
		return new ContextMenu(showDropDownArrow);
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

	/** Adds the item to the menu (a view's contributed menu, ContextMenuController). */
	public void addItem(javax.swing.JMenuItem item)
	{
		getOrCreatePopupMenu().add(item);
	}
}

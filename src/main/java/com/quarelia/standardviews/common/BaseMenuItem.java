package com.quarelia.standardviews.common;

import com.quarelia.BaseMenu;

import java.util.Iterator;

/**
 * The menu of a view's mouse tools (a view's navigator): an item a tool of the view's tool controller, the active
 * one selected; the menu is titled by the active tool.
 */
public class BaseMenuItem extends BaseMenu {

	/** The tools of the view that the menu lists: its tool controller. */
	protected final ToolController tool;

	public BaseMenuItem(BaseTool view) {
		super("");
		this.tool = view.getToolController();
		refreshText();
	}

	/** The item of a tool (selecting it makes the tool active). */
	protected ViewOptionItem createMenuItem(ItemModel item) {
		final ViewOptionItem menuItem = new ViewOptionItem(item);
		menuItem.addActionListener(e -> tool.selectTool(item));
		return menuItem;
	}

	@Override
	protected void rebuildMenu() {
		removeAll();
		final ItemModel current = tool.getSelection().getCurrentItem();
		for (Iterator<ItemModel> it = tool.toolIterator(); it.hasNext();) {
			final ItemModel item = it.next();
			final ViewOptionItem menuItem = createMenuItem(item);
			menuItem.setSelected(item == current);
			add(menuItem);
		}
		refreshText();
	}

	/** Titles the menu by the active tool. */
	public void refreshText() {
		final ItemModel current = tool.getSelection().getCurrentItem();
		setText(current == null ? "" : current.descriptor.title);
	}
}

/*
 * A menu that embeds a panel for editing a basket filter on a data table. populate creates and
 * attaches the panel, updateFont pushes filter options into it and bolds the menu text while a
 * basket field is set, and applySelection sends the panel's options back to the controller.
 */
package com.quarelia.pub;

import com.quarelia.BasketFilter;
import com.quarelia.DataTable2;
import com.quarelia.FilterPanel;
import com.quarelia.TablePanel;

import java.awt.Font;

import javax.swing.JMenu;

public class OverallValueGrid extends JMenu {

	private final static String title;
	static {
		final char[] ca = "".toCharArray();
		int k = 0;
		if (ca.length > 0) do {
			final int mask;
			switch (k % 7) {
				case 0:
					mask = 58;
					break;
				case 1:
					mask = 68;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 37;
					break;
				case 4:
					mask = 96;
					break;
				case 5:
					mask = 94;
					break;
				default:
					mask = 87;
					break;
			}
			ca[k] = (char)(ca[k] ^ (77 ^ mask));
			k++;
		} while (k < ca.length);
		title = new String(ca).intern();
	}
	
	private final SourceMenu controller;
	/**
	 * Null until populate runs.
	 */
	private TablePanel menuItem;
	
	public OverallValueGrid(SourceMenu controller) {
		super(com.quarelia.util.Messages.get(title));
		this.controller=controller;
	}

	public void populate(DataTable2 context) {
		menuItem=new OnShowPanel(this, context);
		menuItem.setOpaque(false);
		menuItem.attachTo(this);
		add(menuItem);
	}

	public void updateFont(BasketFilter basketFilters) {
		// Before populate there is no panel, so the call does nothing.
		if (menuItem==null) {
			return;
		}
		boolean activeFilter = basketFilters!=null && basketFilters.basketField!=null;

		setFont(getFont().deriveFont(activeFilter?Font.BOLD:Font.PLAIN));
		menuItem.applyOptions(basketFilters);
	}

	final void applySelection() {
		// Skipped while the controller is applying its own update, so pushing options into the
		// panel does not echo back as a new selection.
		if (controller.isUpdating()) {
			return;
		}
		final BasketFilter options = menuItem.getOptions();
		controller.applyBasket(options);
	}
	
}

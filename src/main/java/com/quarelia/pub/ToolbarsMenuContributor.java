/*
 * Contributes a Toolbars menu only: the constructor creates it with key VK_B and a title looked up
 * through Messages, and it is visible when the query definition's showToolbarsMenu flag is set;
 * populating, shortcuts, selection changes, state updates and action handling do nothing here.
 */
package com.quarelia.pub;

import com.quarelia.util.Messages;

import java.awt.event.KeyEvent;
import javax.swing.JMenu;

public class ToolbarsMenuContributor extends MenuContributor {
	private JMenu toolbarsMenu;
	
	private static final String toolbarsMenuTitle;
	static {
		// XOR-masked title; an empty one is left as it is.
		char[] data = "".toCharArray();
		int i = 0;
		// The guard is needed because a do-while runs its body once before testing, which would
		// index position 0 of an empty array.
		if (data.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 126;
				break;
			case 1:
				mask = 15;
				break;
			case 2:
				mask = 103;
				break;
			case 3:
				mask = 106;
				break;
			case 4:
				mask = 90;
				break;
			case 5:
				mask = 121;
				break;
			default:
				mask = 31;
				break;
			}
			// Each char is XORed with 80 ^ mask, the mask cycling through seven values by
			// position.
			data[i] ^= 80 ^ mask;
			i++;
		} while (i < data.length);
		toolbarsMenuTitle = (new String(data)).intern();
	}
	

	public ToolbarsMenuContributor(MainPanel panel) {
		super(panel);
		toolbarsMenu = panel.createMenu(Messages.getString(toolbarsMenuTitle), KeyEvent.VK_B);
	}

	@Override
	public JMenu getMenu() {
		return this.toolbarsMenu;
	}

	@Override
	public void populateMenu() {
	}

	@Override
	public void registerShortcuts() {
	}

	@Override
	protected boolean isMenuVisible(QueryDefinition def) {
		return def.showToolbarsMenu;
	}

	@Override
	public void onSelectionChanged(WorkspacePanel components) {
	}

	@Override
	public void updateState() {
	}

	@Override
	protected void handleAction(OwnedAction action) {
	}
}

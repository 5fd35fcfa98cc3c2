/*
 * Swing action that activates the controller of the grid view owned by a view context. It does
 * nothing when the view type is disabled or there is no grid view.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ViewAction extends AbstractAction {
	final ViewContext view;
	private static final String actionName;

	static {
		// the name is stored XOR-encoded
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0: mask = 45; break;
				case 1: mask = 36; break;
				case 2: mask = 91; break;
				case 3: mask = 92; break;
				case 4: mask = 37; break;
				case 5: mask = 69; break;
				default: mask = 127; break;
			}
			chars[i] = (char) (chars[i] ^ (15 ^ mask));
			i++;
		} while (i < chars.length);
		actionName = new String(chars).intern();
	}

	public ViewAction(ViewContext view) {
		super(actionName);
		this.view = view;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The check runs on every invocation, so disabling the view type later takes effect
		// without removing the action.
		if (!view.getViewType().isEnabled()) return;
		
		GridView gv = view.getController().getGridView();
		if (gv==null) return;
		
		gv.controller.activate();
	}
}

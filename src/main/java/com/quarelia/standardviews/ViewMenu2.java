/*
 * A lazily built popup menu with one submenu per column of the host table, each titled by filling
 * a format string with the column title. The constructor stores a listener on the owning menu and
 * binds it to the host table. Each populate clears the menu, adds the column submenus, bolds those
 * whose current value is set, and then attaches the host's row editors.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseEditorPanel;
import com.quarelia.ComponentBinding;
import com.quarelia.Constants;
import com.quarelia.LazyPopupMenu;
import com.quarelia.ViewFactory;
import com.quarelia.util.Messages;

import java.awt.Font;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;

class ViewMenu2 extends LazyPopupMenu {

	private final static String menuTitleFormat;
	
	final StandardViewMenu _ctx;
	
	ViewMenu2(StandardViewMenu ctx, String tip, Icon child) {
		super(tip, child);
		_ctx = ctx;
		_ctx.pivotListener = new RefreshOnChangeListener(this);
		new ComponentBinding(_ctx.pivotListener, _ctx.host.table, true);
	}
	
	@Override
	protected void populate() {
		final int t = ActionTarget.keepAlive();
		// Clearing first keeps repeated populate calls from duplicating entries.
		this.removeAll();
		final List rows = BaseEditorPanel.toList(_ctx.host.getRows());
		for(int i=0; i<_ctx.host.table.getCount(); i++) {
			final JMenu m = ViewFactory.createViewAt(_ctx.host.getKey(),
				StandardViews.compat, _ctx.host, _ctx.host.table, i, Constants.MissingValue,
				Messages.format(menuTitleFormat, new Object[] { _ctx.host.table.getTitle(i) }),
				null, rows);
			add(m);
			Object o = StandardViews.compat.getValue(_ctx.host, _ctx.host.table, i);
			// Bold marks columns whose value is non-null and whose text differs from the
			// missing-value text.
			if (o!=null && !(o.toString().equals(Constants.MissingValue.getText()))) {
				m.setFont(m.getFont().deriveFont(Font.BOLD));
			}
			if (t == 0) break;
		}
		BaseEditorPanel.attach(_ctx.host, _ctx.host.getRows(), this, null);
	}

	// the title format is stored enciphered
	static {
		// Uses the same position-based XOR with seven masks as elsewhere, here with key 124.
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0: mask = 86; break;
			case 1: mask = 6; break;
			case 2: mask = 36; break;
			case 3: mask = 67; break;
			case 4: mask = 122; break;
			case 5: mask = 97; break;
			default: mask = 54; break;
			}
			chars[i] = (char) (chars[i] ^ (124 ^ mask));
		}
		menuTitleFormat = new String(chars).intern();
	}
}

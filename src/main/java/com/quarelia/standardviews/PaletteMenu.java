/*
 * Popup menu item that adds an optional submenu of layout modes and then the owner's first menu
 * item after the inherited entries. The submenu appears only when the delegate settings supply an
 * enabled MenuOption. Each mode becomes a radio item whose choice is handled by a
 * SortModeListener. The submenu title is built once in the static initialiser, and hasValue drops
 * keys that StandardViewMenu2 excludes.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.ItemStyle;
import com.quarelia.Key2;
import com.quarelia.MenuBase;
import com.quarelia.MenuOption;
import com.quarelia.PageRadioMenuItem;
import com.quarelia.PopupMenuItem2;
import com.quarelia.ViewItem;
import com.quarelia.standardviews.common.LayoutMode;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.ValueUtils;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

class PaletteMenu extends PopupMenuItem2
{
  private static final String menuTitle;

  final StandardViewsPanel owner;

  PaletteMenu( StandardViewsPanel owner, String useEmptyString, String s2, DataTable2 table, Key2 fn, ItemStyle is, int index )
  {
	super(useEmptyString, s2, table, fn, is, index);
	this.owner = owner;
  }

  @Override
  protected void populateMenu( JPopupMenu m )
  {
	final int markers[] = StandardViewsPanel.getCachedInts();
	super.populateMenu(m);

	MenuOption option = owner.workspace.getDelegate().binding.getSettings().getMenuOption();

	if (option != null && option.isEnabled())
	{
	  m.addSeparator();
	  final JMenu subMenu = new MenuBase(Messages.get(menuTitle));
	  m.add(subMenu);

	  for (SortableName sl : LayoutMode.modes)
	  {
		JRadioButtonMenuItem mi = new PageRadioMenuItem(sl.display());

		// The item whose text matches the current sort state value is shown as selected.
		mi.setSelected(ValueUtils.equalObjects(sl.getText(), owner.workspace.getDelegate().sortState.getValue()));
		mi.addActionListener(new SortModeListener(this, sl));
		subMenu.add(mi);

		if (markers != null)
		  break;
	  }
	}
	owner.addFirstMenuItem(m);
  }

  static
  {
	// string decoding
	char[] chars = "".toCharArray();
	int length = chars.length;
	int pos = 0;
	if (chars.length > 0) do
	{
	  int key;
	  switch (pos % 7)
	  {
		case 0:
		  key = 57;
		  break;
		case 1:
		  key = 65;
		  break;
		case 2:
		  key = 42;
		  break;
		case 3:
		  key = 118;
		  break;
		case 4:
		  key = 82;
		  break;
		case 5:
		  key = 25;
		  break;
		default:
		  key = 33;
		  break;
	  }
	  // Each character is XORed with 13 XOR a key picked by its position modulo 7, so the seven
	  // keys repeat along the text.
	  chars[pos] = (char) (chars[pos] ^ (13 ^ key));
	  pos++;
	}
	while (pos < length);

	menuTitle = new String(chars).intern();
  }

  @Override
  protected boolean hasValue( ViewItem vi )
  {
	// An item counts as having a value only if the inherited check passes and its key is not
	// excluded.
	if (super.hasValue(vi) == false)
	  return false;

	return StandardViewMenu2.isExcluded(vi.getKey()) == false;
  }
}

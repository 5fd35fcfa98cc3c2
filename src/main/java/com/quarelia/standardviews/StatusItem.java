/*
 * A popup menu item that fills its menu as PopupMenuItem2 does, then lets its StandardViewsPanel
 * add to it.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.ItemStyle;
import com.quarelia.Key2;
import com.quarelia.PopupMenuItem2;

import javax.swing.JPopupMenu;

class StatusItem extends PopupMenuItem2
{
  final StandardViewsPanel owner;

  StatusItem( StandardViewsPanel owner, String useEmptyString, String s2, DataTable2 table, Key2 fn, ItemStyle is, int index )
  {
	super(useEmptyString, s2, table, fn, is, index);
	this.owner = owner;
  }

  @Override
  protected void populateMenu( JPopupMenu m )
  {
	super.populateMenu(m);
	// Runs after the inherited items, so the panel works on an already filled menu.
	owner.addFirstMenuItem(m);
  }
}

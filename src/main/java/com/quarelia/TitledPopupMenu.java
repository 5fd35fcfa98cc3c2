package com.quarelia;

/** A popup menu headed by its title (the row menu of a standard view's table). */
public class TitledPopupMenu extends SafePopupMenu {

	public TitledPopupMenu(String title) {
		ComponentFactory.addLabel(this, title);
	}
}

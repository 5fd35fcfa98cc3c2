/*
 * On an action, takes the item the list panel requires to be selected and asks the ObjectPicker to
 * save it to a file. When there is no selection, it does nothing.
 */
package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemSelectListener implements ActionListener {
	
	final ItemListPanel source;
	final ObjectPicker owner;
	
	ItemSelectListener(ItemListPanel list1, ObjectPicker owner) {
		source = list1;
		this.owner = owner;
	}
	

	@Override
	public void actionPerformed(ActionEvent e) {
		
		Bean selected = source.requireItemSelection();
		if (selected==null)
			return;
		
		owner.saveToFile(source, selected);
		
	}

}

package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds a new item of one bean class to an item list, after the user has edited it.
 */
class TypeItemListener implements ActionListener {

	final ItemListPanel owner;
	final Class type;

	TypeItemListener(ItemListPanel owner, Class type) {
		this.owner = owner;
		this.type = type;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.insertItem((Bean) BeanUtils3.newInstance(type));
	}
}

/*
 * On an action, unions the two item lists into a set, dropping duplicates and order, and passes it
 * as an XmlElementList to the selection registry's merge with the owner's model and layout info.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.XmlElementList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

class MergeSelectionListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {
		Set s = new HashSet();
		s.addAll(firstItems);
		s.addAll(secondItems);
		Selections.selectionRegistry.merge(owner.config.getModel(), owner.config.getLayoutInfo(), new XmlElementList(s));
	}

	final ArrayList firstItems;
	final ArrayList secondItems;
	final ViewController owner;

	MergeSelectionListener(ArrayList firstItems, ArrayList secondItems, ViewController owner) {
		this.firstItems = firstItems;
		this.secondItems = secondItems;
		this.owner = owner;
	}
}

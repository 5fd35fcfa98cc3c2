/*
 * Action listener tied to one point element and its index: when fired, it starts the owner's extra
 * options for that item, then applies the number converter to the owner's config under the swapper
 * descriptor's name.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.PointElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemActionListener implements ActionListener {
	final ViewController owner;
	final PointElement item;
	final int index;
	
	ItemActionListener(ViewController owner, PointElement item, int index) {
		this.owner = owner;
		this.item = item;
		this.index = index;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		owner.config.getSettings().extraOptions.start(item, index);
		NumberConverter.instance.apply(owner.config, ViewSwapper.descriptor.name);
	}

}

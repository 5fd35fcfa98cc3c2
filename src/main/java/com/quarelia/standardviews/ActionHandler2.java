/*
 * Handles an action by starting the owner's extra settings on the target point with the argument
 * 1, then calling the number converter with the owner's config and the overlay dialog descriptor's
 * name.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.standardviews.common.PointElement;

// Passes the target to the overlay dialog and shows that dialog
class ActionHandler2 implements ActionListener {
	
	final ViewController owner;
	final PointElement target;
	
	ActionHandler2(ViewController owner, PointElement target) {
		this.owner = owner;
		this.target = target;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.config.getSettings().extraSettings.start(target,1);
		NumberConverter.instance.apply(owner.config,			OverlayDialogView.DESCRIPTOR.name);
	}

}

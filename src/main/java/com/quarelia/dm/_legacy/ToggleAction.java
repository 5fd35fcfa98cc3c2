/*
 * Handles the toggle box: sets the owner's active state to the opposite of the box's selection,
 * refreshes with the holder's result, and hands that result to the holder when the owner has no
 * selection; a ContextException from these steps is ignored.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ContextException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleAction implements ActionListener
{

	ToggleAction(DrawState owner) {
		this.owner = owner;
	}

	final DrawState owner;

	@Override
	public void actionPerformed(ActionEvent e) {

		boolean active = owner.toggleBox.isSelected();
		owner.setActive(!active);
		try {
			MongoConnectionDetails descriptor = owner.holder.getResult();
			owner.refresh(descriptor, null);
			if (!DrawState.hasSelection(owner)) {
				owner.holder.handle(descriptor, null);
			}
		} catch (ContextException ignore) {
			// ignored
		}
	}
	
}

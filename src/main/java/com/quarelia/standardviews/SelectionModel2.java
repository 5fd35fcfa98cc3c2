/*
 * Sets the owner's selecting flag only while listeners are notified: true when the selection
 * policy rejects the owner and it isn't busy, false again afterwards.
 */
package com.quarelia.standardviews;

import javax.swing.DefaultListSelectionModel;

class SelectionModel2 extends DefaultListSelectionModel
{
	final ActionTarget owner;
	SelectionModel2(final ActionTarget owner)
	{
		this.owner = owner;
	}
	@Override
	protected void fireValueChanged(boolean b)
	{
		owner.selecting = !owner.model.getSelectionHandler().getPolicy().allows(owner) && !owner.isBusy();
	    super.fireValueChanged(b);
	    owner.selecting = false;
	}
}

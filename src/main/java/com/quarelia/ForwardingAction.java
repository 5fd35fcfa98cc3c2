/*
 * Popup controller for a button with no popup of its own. Showing passes this controller's
 * component to the delegate, and isPopupShowing reports the delegate's state, so callers see the
 * delegate's popup.
 */
package com.quarelia;

import javax.swing.JComponent;

class ForwardingAction extends PopupController
{
	final PopupController delegate;
	final TextLabel owner;

	ForwardingAction(TextLabel host, JComponent button, PopupController action)
	{
		super(button);
		this.owner = host;
		this.delegate = action;
	}

	@Override
	public void show()
	{
		delegate.showPopup(component);
	}

	@Override
	public boolean isPopupShowing()
	{
		return delegate.isPopupShowing();
	}
}

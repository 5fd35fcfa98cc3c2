package com.quarelia;

import javax.swing.AbstractAction;

/**
 * The action by which a component opens its popup (PopupController adds it to its button and
 * binds it to the space key): an action of the component that works the popup from outside it.
 */
public abstract class RemoteAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
}

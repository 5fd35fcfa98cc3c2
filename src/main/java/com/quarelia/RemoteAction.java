package com.quarelia;

import javax.swing.Action;

/**
 * The action by which a component opens its popup (PopupController adds it to its button and
 * binds it to the space key): an action of the component that works the popup from outside it.
 */
public interface RemoteAction extends Action {
}

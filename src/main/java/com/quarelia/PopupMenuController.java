/*
 * Gives MenuCallbacks a further type name, adding no members of its own.
 */
package com.quarelia;

public interface PopupMenuController extends MenuCallbacks {
}

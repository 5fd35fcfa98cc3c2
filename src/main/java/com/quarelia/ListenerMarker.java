/*
 * Combines change, item and Callback4 listening in one interface with no members of its own.
 */
package com.quarelia;

import java.awt.event.ItemListener;

import javax.swing.event.ChangeListener;

public interface ListenerMarker extends ChangeListener, ItemListener, Callback4 {
}

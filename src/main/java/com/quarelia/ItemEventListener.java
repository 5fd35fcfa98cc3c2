package com.quarelia;

import java.util.EventListener;

/**
 * Event listener for listeners to item events
 */
public interface ItemEventListener extends EventListener {

  /**
   * Triggered when a new item is added
   */
  void itemAdded(ShapeEvent e);

  /**
   * Triggered when an existing item is removed
   */
  void itemRemoved(ShapeEvent e);

  /**
   * Returns true if the listener can process the event
   */
  boolean isItemAllowed(ShapeEvent itemEvent);
}

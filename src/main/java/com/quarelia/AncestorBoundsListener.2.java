package com.quarelia;

import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;

/**
 * A hierarchy bounds listener that notifies its host when an ancestor is
 * moved or resized.
 */
class AncestorBoundsListener implements HierarchyBoundsListener
{
  /** The object notified of ancestor bounds changes. */
  final BoundsTracker host;

  /**
   * Create an instance.
   * 
   * @param host the object notified of ancestor bounds changes
   */
  AncestorBoundsListener(BoundsTracker host)
  {
    this.host = host;
  }

  /**
   * Called when an ancestor of the source is moved.
   * 
   * @param evt the event
   */
  @Override
  public void ancestorMoved(HierarchyEvent evt)
  {
    host.checkBoundsChanged();
  }

  /**
   * Called when an ancestor of the source is resized.
   * 
   * @param evt the event
   */
  @Override
  public void ancestorResized(HierarchyEvent evt)
  {
    host.checkBoundsChanged();
  }
}

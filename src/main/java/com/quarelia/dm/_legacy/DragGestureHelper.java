/*
 * Recognizes drag gestures without watching any input itself; callers report a gesture through
 * fireGesture, which aims it at a component, sets the allowed actions and records the event before
 * telling the listener.
 */
package com.quarelia.dm._legacy;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

class DragGestureHelper extends DragGestureRecognizer
{
  DragGestureHelper(DragGestureListener dgl)
  {
    // Starts with no component and no allowed actions; fireGesture sets both for each gesture.
    super(DragSource.getDefaultDragSource(), null, DnDConstants.ACTION_NONE, dgl);
  }
  
  // gestures are fired explicitly, so no listeners are registered
  @Override
  protected void registerListeners() {}
  
  @Override
  protected void unregisterListeners() {}
  
  void fireGesture(JComponent component, MouseEvent evt, int dragAction, int dragOrigin)
  {
    setComponent(component);
    setSourceActions(dragAction);
    this.appendEvent(evt);
    this.fireDragGestureRecognized(dragOrigin, evt.getPoint());
  }
}

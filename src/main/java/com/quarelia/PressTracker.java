/*
 * Remembers the latest mouse press on one component until a release or click clears it, so a
 * caller can pick up a press that has not completed.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class PressTracker extends MouseAdapter
{
  private MouseEvent pending;

  public PressTracker (Component c)
  {
    pending = null;
    ComponentUtils.addMouseListener(c, this);
  }

  @Override
  public void mousePressed (MouseEvent me)
  {pending = me;}

  @Override
  public void mouseReleased (MouseEvent me)
  {pending = null;}

  @Override
  public void mouseClicked (MouseEvent me)
  {pending = null;}

  /**
   * Hands the pending press over at most once; later calls return null until the next press.
   */
  public MouseEvent takePending ()
  {
    MouseEvent retval = pending;
    pending = null;
    return retval;
  }

}

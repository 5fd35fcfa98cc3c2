/*
 * A Runnable that repaints the component of the tracker's owner when run.
 */
package com.quarelia;

class RepaintTask implements Runnable
{
  final PopupTracker holder;
  RepaintTask(final PopupTracker holder){this.holder=holder;}
  @Override
  public void run(){ComponentUtil.repaint(holder.owner.getComponent());}
}

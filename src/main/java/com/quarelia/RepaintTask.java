package com.quarelia;

import javax.swing.JComponent;

class RepaintTask implements Runnable
{
  final PopupTracker holder;
  RepaintTask(final PopupTracker holder){this.holder=holder;}
  @Override
  public void run(){ComponentUtil.repaint((JComponent)holder.owner.getComponent());}
}

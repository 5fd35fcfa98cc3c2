package com.quarelia;

import java.awt.EventQueue;
import java.util.TimerTask;

import javax.swing.JScrollBar;

class ScrollEndWatcher extends TimerTask
{
  final ScrollingPanel owner;

  ScrollEndWatcher( ScrollingPanel plot )
  {
    super();
    this.owner = plot;
  }

  @Override
  public void run()
  {
    PendingUpdateTask2 r = new PendingUpdateTask2( this );
    EventQueue.invokeLater( r );
  }

  boolean isAtEnd( boolean vertical )
  {
    JScrollBar verticalBar = owner.target.getVerticalScrollBar();
    JScrollBar horizontalBar = owner.target.getHorizontalScrollBar();
    JScrollBar scrollBar = vertical ? ( verticalBar == null ? null : verticalBar ) : ( horizontalBar == null ? null : horizontalBar );
    if( scrollBar == null )
    {
      return true; // assume scrolled to end as we can't scroll at all
    }
    return scrollBar.getValue() + scrollBar.getModel().getExtent() == scrollBar.getMaximum();
  }

}

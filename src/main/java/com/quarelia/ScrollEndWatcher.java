/*
 * Timer task tied to a KineticScroller. Each run hands a PendingUpdateTask2 to the Swing event
 * queue. isAtEnd reports whether the scroller's target has reached the end of one of its scroll
 * bars.
 */
package com.quarelia;

import java.awt.EventQueue;
import java.util.TimerTask;

import javax.swing.JScrollBar;

class ScrollEndWatcher extends TimerTask
{
  final KineticScroller scroller;

  ScrollEndWatcher( KineticScroller scroller )
  {
    super();
    this.scroller = scroller;
  }

  @Override
  public void run()
  {
    // The timer thread does no Swing work; the work is queued onto the event dispatch thread.
    PendingUpdateTask2 r = new PendingUpdateTask2( this );
    EventQueue.invokeLater( r );
  }

  boolean isAtEnd( boolean vertical )
  {
    JScrollBar verticalBar = scroller.target.getVerticalScrollBar();
    JScrollBar horizontalBar = scroller.target.getHorizontalScrollBar();
    JScrollBar scrollBar = vertical ? ( verticalBar == null ? null : verticalBar ) : ( horizontalBar == null ? null : horizontalBar );
    if( scrollBar == null )
    {
      return true; // assume scrolled to end as we can't scroll at all
    }
    // At the end when value plus extent equals the maximum, e.g. 80 + 20 = 100.
    return scrollBar.getValue() + scrollBar.getModel().getExtent() == scrollBar.getMaximum();
  }

}

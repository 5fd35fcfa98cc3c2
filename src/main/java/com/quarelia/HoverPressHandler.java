/*
 * Keeps a SplitDivider's dragActive flag set, with auto-hide stopped, while the pointer is over it
 * or a button is held on it, and restarts auto-hide once the pointer is outside with no button
 * held.
 */
package com.quarelia;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverPressHandler extends MouseAdapter {

   private boolean     pressed = false;
   final SplitDivider target;

   HoverPressHandler( final SplitDivider target ) {
      super();
      this.target = target;
   }

   @Override
   public void mousePressed( final MouseEvent e ) {
      pressed = true;
      // A press counts as entering, so it stops auto-hide even without an earlier enter event.
      mouseEntered( e );
   }

   @Override
   public void mouseReleased( final MouseEvent e ) {
      pressed = false;
      final Rectangle rectangle = new Rectangle( target.getSize() );
      // Exits are ignored while a button is pressed, so a release outside the divider's bounds has
      // to end the active state itself.
      if( !rectangle.contains( e.getPoint() ) ) mouseExited( e );
   }

   @Override
   public void mouseEntered( final MouseEvent e ) {
      if( target.dragActive ) return;
      target.dragActive = true;
      target.stopAutoHide();
   }

   @Override
   public void mouseExited( final MouseEvent e ) {
      if( pressed ) return;
      if( !target.dragActive ) return;
      target.dragActive = false;
      target.startAutoHide();
   }

}

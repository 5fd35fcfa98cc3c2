/*
 * Keeps the selected submenu item visible when a scrolling menu's scroll state changes. It reacts
 * only while the menu's scroll bar has a width, and it scrolls elements of the current selection
 * path that lie inside the menu into view.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MenuScrollListener implements ChangeListener
{
   MenuScrollListener( ScrollingPanel menu ) {
      this.menu = menu;
   }

   @Override
   public void stateChanged( ChangeEvent e )
   {
      final int[] marker = MenuBase.getSharedCounts();
      if( this.menu.scrollBar.getWidth() > 0 )
      {
         // Scroll currently-selected sub-menu (if any) into view
         final MenuElement[] selectedPath = MenuSelectionManager.defaultManager().getSelectedPath();
         for( MenuElement element: selectedPath )
         {
            if( element != this.menu && SwingUtilities.isDescendingFrom( (Component)element, this.menu ) )
            {
               // The element's bounds are converted into the menu's coordinates because
               // scrollRectToVisible expects a rectangle relative to the menu.
               final Rectangle rect = new Rectangle( ((Component)element).getSize() );
               final Rectangle rect2 = SwingUtilities.convertRectangle( (Component)element, rect, this.menu );
               this.menu.scrollRectToVisible( rect2 );
            }
            if( marker != null )
            {
               break;
            }
         }
      }
   }

    final ScrollingPanel menu;
}

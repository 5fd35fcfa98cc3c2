package com.quarelia.standardviews;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * The mouse listener of a {@link TileView}: moves update the pointer and the tile
 * under it (telling the view when another tile is entered), presses, drags and
 * releases go to the view's drag hooks, and a click goes to the view with the tile
 * under the mouse.
 */
class MouseHandler2 extends MouseInputAdapter {
   final TileView view;
   private StandardView entered;

   MouseHandler2(TileView view) {
      this.view = view;
   }

   @Override
   public void mouseMoved(MouseEvent e) {
      view.pendingMouse = e;
      view.flushMouse();
      StandardView hover = view.getHover();
      if (hover != entered) {
         entered = hover;
         view.onTileEntered(hover);
      }
   }

   @Override
   public void mouseExited(MouseEvent e) {
      view.setHover(null, null);
      entered = null;
   }

   @Override
   public void mousePressed(MouseEvent e) {
      view.onMousePressed(e);
   }

   @Override
   public void mouseDragged(MouseEvent e) {
      view.onMouseDragged(e);
   }

   @Override
   public void mouseReleased(MouseEvent e) {
      view.onMouseReleased(e);
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      StandardView tile = view.getTileAt(e.getX(), e.getY());
      if (tile != null) {
         view.onMouseClick(e, tile, view.getTileAtMax(e.getX(), e.getY()));
      }
   }
}

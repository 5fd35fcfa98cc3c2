/*
 * Base menu whose popup is a ScrollingPanel; the popup origin is clamped so y is never negative,
 * and component counts come from that panel. A static int array is shared through a plain getter
 * and setter.
 */
package com.quarelia;

import java.awt.Point;

import javax.swing.JPopupMenu;

public class MenuBase extends PopupMenuBase implements MenuComponentSource {
   private static int[] sharedCounts;

   static {
      // At class load the array is replaced with a three-element one only if it is already
      // non-null.
      if (getSharedCounts() != null) {
         setSharedCounts(new int[3]);
      }

   }

   public MenuBase() {
   }

   public MenuBase(String text) {
      super(text);
   }

   @Override
   protected JPopupMenu createPopupMenu() {
      return new ScrollingPanel();
   }

   @Override
   protected Point getPopupMenuOrigin() {
      Point origin = super.getPopupMenuOrigin();
      origin.y = Math.max(0, origin.y);
      return origin;
   }

   @Override
   public int getMenuComponentCount() {
      int count = 0;
      // Returns 0 when no popup exists.
      if (this.getPopupMenu() != null) {
         count = ((ScrollingPanel)this.getPopupMenu()).getMenuComponentCount();
      }

      return count;
   }

   public static void setSharedCounts(int[] counts) {
      sharedCounts = counts;
   }

   public static int[] getSharedCounts() {
      return sharedCounts;
   }
}

/*
 * Layout that treats the pane as one undivided region. Every mask gets the same bounds. Each child
 * lookup wraps a new PaneRegion around this layout with the given indices. A hit test returns
 * either no indices or all count indices, depending only on whether the target rectangle overlaps
 * the bounds.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;

import java.awt.Rectangle;

public final class PaneRegion extends AbstractLayout
{
   public PaneRegion(final int count, final Rectangle bounds)
   {
      super(count, bounds);
   }

   protected PaneRegion(final AbstractLayout layout, final int indices)
   {
      super(layout, indices);
   }

   @Override
   public Rectangle getBounds(final int mask)
   {
      return bounds.getBounds();
   }

   @Override
   public ViewLayout getChild(final int indices)
   {
      return new PaneRegion(this, indices);
   }

   @Override
   public IntSet getHitTarget(final Rectangle target, final boolean supported)
   {
      // Any overlap at all selects every index, because no index gets its own hit test.
      if( !bounds.toRectangle().intersects(target) )
         return IntSets.EMPTY;

      return IntSets.ofSize(count);
   }

   @Override
   public boolean isExpandable(final boolean supported)
   {
      return true;
   }

}

/*
 * Computes a view's bounds as the union of the bounds from the registry's secondary factory and,
 * when the inherited top strategy applies to the owner, that strategy's bounds. A null from the
 * secondary factory ends in a NullPointerException, while a null from the top strategy just
 * returns the secondary bounds as they are. The user-facing name is the message text for typeKey,
 * which the static block sets. Copying adds no state beyond the parent's.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.standardviews.common.BaseTool;
import com.quarelia.standardviews.common.BoundsStrategy;
import com.quarelia.util.Messages;

import java.awt.geom.Rectangle2D;

@BeanType
public class CombinedBoundsView extends BoundsStrategy {
   public static final String typeKey;

   public CombinedBoundsView() {
   }

   @Override
   public Rectangle2D.Float getBounds(BaseTool owner) {
      // These bounds are required; they are also the rectangle that is finally returned.
      Rectangle2D.Float bounds = StandardViewsRegistry.secondaryFactory.getBounds(owner);

      Rectangle2D.Float topView;
      try {
         if (bounds == null) {
            throw new NullPointerException();
         }
      } catch (NullPointerException e) {
         throw propagate(e);
      }

      // The top strategy only contributes when it reports itself applicable to this owner.
      if (topStrategy.isApplicable(owner)) {
         topView = topStrategy.getBounds(owner);

         try {
            if (topView == null) {
               return bounds;
            }
         } catch (NullPointerException e) {
            throw propagate(e);
         }

         // The union is written into bounds itself, so the object from the secondary factory is
         // changed in place; for example (0,0,10,10) and (5,5,10,10) become (0,0,15,15).
         Rectangle2D.union(bounds, topView, bounds);
      }

      return bounds;
   }

   @Override
   public String getName() {
      // Looks up the display text for the key that getDescription returns.
      return Messages.getText(this.getDescription());
   }

   @Override
   public String getDescription() {
      return typeKey;
   }

   public CombinedBoundsView(CombinedBoundsView copyFrom, CopyMarker marker) {
      super(copyFrom, null);
   }

   @GeneratedMember
   protected void copyValuesFrom(CombinedBoundsView copyFrom) {
      super.copyValuesFrom(copyFrom);
   }

   @Override
   @GeneratedMember
   public Bean copyBean() {
      return new CombinedBoundsView(this, null);
   }

   /**
    * Returns the exception unchanged so that the caller throws it.
    */
   private static NullPointerException propagate(NullPointerException e) {
      return e;
   }

   static {
      // Decodes the obfuscated constant
      char[] chars = "".toCharArray();
      int i = 0;
      if (chars.length > 0) do {
         int key;
         switch (i % 7) {
            case 0:
               key = 10;
               break;
            case 1:
               key = 83;
               break;
            case 2:
               key = 126;
               break;
            case 3:
               key = 95;
               break;
            case 4:
               key = 102;
               break;
            case 5:
               key = 120;
               break;
            default:
               key = 34;
               break;
         }
         chars[i] = (char) (chars[i] ^ (82 ^ key));
         i++;
      } while (i < chars.length);
      // The key is registered through Messages.internKey before being stored.
      typeKey = Messages.internKey(new String(chars).intern());
   }
}

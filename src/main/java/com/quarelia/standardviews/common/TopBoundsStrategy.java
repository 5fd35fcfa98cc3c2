/*
 * Provides the bounds strategy built on the chart plot's top extent, named by a message key that
 * is unmasked and registered with Messages when the class loads. getBounds casts the tool to
 * ChartModel to reach its plot, so any other tool type fails with a ClassCastException. Copying
 * only passes through to BoundsStrategy.
 */
package com.quarelia.standardviews.common;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.Messages;

import java.awt.geom.Rectangle2D;

public class TopBoundsStrategy extends BoundsStrategy {
   public static final String typeName;

   static {
      // Unmasks the message key character by character
      char[] chars = "".toCharArray();
      int i = 0;
      if (chars.length > 0) do {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 126;
               break;
            case 1:
               mask = 87;
               break;
            case 2:
               mask = 34;
               break;
            case 3:
               mask = 27;
               break;
            case 4:
               mask = 21;
               break;
            case 5:
               mask = 7;
               break;
            default:
               mask = 65;
               break;
         }
         // Each char is XORed with 6 XOR a mask chosen by its index mod 7.
         chars[i] = (char)(chars[i] ^ (6 ^ mask));
         i++;
      } while (i < chars.length);

      typeName = Messages.register(new String(chars).intern());
   }

   public TopBoundsStrategy() {
   }

   @Override
   public Rectangle2D.Float getBounds(BaseTool tool) {
      ChartLayout bottomComponent = ((ChartModel)tool).plot.bottomComponent;
      // When the plot's bottom component sits at index 0, the tool's whole data bounds are
      // returned. A null bottom component, or any other index, falls through to the scaled top
      // extent.
      if (bottomComponent != null && bottomComponent.getIndex() == 0) {
         return tool.getDataBounds();
      }
      return ((ChartModel)tool).plot.toBounds(tool.scale(((ChartModel)tool).plot.getTopExtent()));
   }

   @Override
   public String getName() {
      return Messages.translate(this.getDescription());
   }

   @Override
   public String getDescription() {
      return typeName;
   }

   public TopBoundsStrategy(TopBoundsStrategy copyFrom, ArgumentHolder marker) {
      super(copyFrom, null);
   }

   @MethodAnnotation
   protected void copyFields(TopBoundsStrategy copyFrom) {
      super.copyFields(copyFrom);
   }

   @Override
   @MethodAnnotation
   public Bean duplicate() {
      return new TopBoundsStrategy(this, null);
   }
}

/*
 * Provides the bounds strategy built on the chart plot's bottom extent, named by a message key
 * that is unmasked and registered with Messages when the class loads. getBounds and isApplicable
 * cast the tool to ChartModel to reach its plot, so any other tool type fails with a
 * ClassCastException. Copying only passes through to BoundsStrategy, since this class has no
 * fields of its own.
 */
package com.quarelia.standardviews.common;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.Messages;

import java.awt.geom.Rectangle2D;

public class BottomBoundsStrategy extends BoundsStrategy {
   public static final String typeName;

   static {
      // Unmasks the message key character by character
      char[] chars = "".toCharArray();
      int i = 0;
      if (chars.length > 0) do {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 30;
               break;
            case 1:
               mask = 5;
               break;
            case 2:
               mask = 120;
               break;
            case 3:
               mask = 101;
               break;
            case 4:
               mask = 11;
               break;
            case 5:
               mask = 54;
               break;
            default:
               mask = 118;
               break;
         }
         // Each char is XORed with 79 XOR a mask chosen by its index mod 7.
         chars[i] = (char)(chars[i] ^ (79 ^ mask));
         i++;
      } while (i < chars.length);

      typeName = Messages.register(new String(chars).intern());
   }

   public BottomBoundsStrategy() {
   }

   @Override
   public Rectangle2D.Float getBounds(BaseTool tool) {
      return ((ChartModel)tool).plot.toBounds(tool.scale(((ChartModel)tool).plot.getBottomExtent()));
   }

   @Override
   public String getName() {
      return Messages.translate(this.getDescription());
   }

   @Override
   public String getDescription() {
      return typeName;
   }

   @Override
   public boolean isApplicable(BaseTool tool) {
      // Applicable only when the plot's layout is present, has an index above 0 and reports no
      // data loaded.
      ChartLayout layout = ((ChartModel)tool).plot.debugEnabled;
      return layout != null && layout.getIndex() > 0 && !layout.isDataLoaded();
   }

   public BottomBoundsStrategy(BottomBoundsStrategy copyFrom, ArgumentHolder marker) {
      super(copyFrom, null);
   }

   @MethodAnnotation
   protected void copyFields(BottomBoundsStrategy copyFrom) {
      super.copyFields(copyFrom);
   }

   @Override
   @MethodAnnotation
   public Bean duplicate() {
      return new BottomBoundsStrategy(this, null);
   }
}

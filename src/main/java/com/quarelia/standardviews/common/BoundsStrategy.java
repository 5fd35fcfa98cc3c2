/*
 * Abstract base for named strategies that compute bounds. It holds one shared top instance and one
 * shared bottom instance, and passes copy construction and field copying up to NamedSymbol.
 */
package com.quarelia.standardviews.common;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;

public abstract class BoundsStrategy extends NamedSymbol {
   public static final TopBoundsStrategy topStrategy = new TopBoundsStrategy();
   public static final BottomBoundsStrategy bottomStrategy = new BottomBoundsStrategy();

   public BoundsStrategy() {
   }

   public BoundsStrategy(BoundsStrategy copyFrom, ArgumentHolder marker) {
      super(copyFrom, null);
   }

   @MethodAnnotation
   protected void copyFields(BoundsStrategy copyFrom) {
      super.copyFields(copyFrom);
   }
}

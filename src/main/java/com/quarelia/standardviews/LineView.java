/*
 * Column-pair view that accepts only LINE geometry and otherwise inherits all behaviour from
 * ColumnPairView.
 */
package com.quarelia.standardviews;

import com.quarelia.GeometryType;

public class LineView extends ColumnPairView {
   LineView(OverlayConfig config) {
      super(config);
   }

   @Override
   protected GeometryType getRequiredType() {
      return GeometryType.LINE;
   }
}

/*
 * Supplies a default scale of 0.5 when the context or source is null or the layout mode still
 * holds the missing value, and 4.0 otherwise. dependsOn also reports layout mode changes so the
 * value is recomputed.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;
import com.quarelia.Constants;
import com.quarelia.Expression;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.util.ValueUtils;

class DefaultScaleProvider extends Expression {

  @Override
  public Object evaluate(PanelSource source, Key2 context) {
    // 4.0 only once a layout mode other than the missing value is set
    boolean missingData = (context == null) || (source == null) || ValueUtils.equalObjects(LayoutMode.layout.mode.valueFor(source, context), Constants.missingValue.getValue());
    return missingData ? 0.5 : 4.0; 
  }

  @Override
  public boolean dependsOn(ChangeEvent2 change) {
    return super.dependsOn(change) || change.affects(LayoutMode.layout.mode);
  }

}

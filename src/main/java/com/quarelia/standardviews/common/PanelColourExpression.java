/*
 * A colour expression that yields Constants.getColor for the panel source, ignoring the key. It
 * depends on any change its superclass tracks or that Constants.isColourChange flags.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;
import com.quarelia.Constants;
import com.quarelia.Expression;
import com.quarelia.Key2;
import com.quarelia.PanelSource;

import java.awt.Color;

class PanelColourExpression extends Expression<Color> {
   @Override
   public Color evaluate(PanelSource panelSource, Key2 key2) {
      return Constants.getColor(panelSource);
   }

   @Override
   public boolean dependsOn(ChangeEvent2 changeEvent) {
      return super.dependsOn(changeEvent) || Constants.isColourChange(changeEvent, true);
   }
}

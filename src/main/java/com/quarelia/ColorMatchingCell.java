package com.quarelia;

import com.quarelia.util.ValueUtils;
import java.awt.Color;

class ColorMatchingCell extends ColorBinding
{
   final boolean clearIfMatching;
   final Color referenceColor;

   ColorMatchingCell(final DataTable2 context, final Property property, final PanelSource source, final Key2 key, final Color c, final boolean clearIfMatching, final Color referenceColor)
   {
      // assigned before the super constructor, which may already call onColorChanged
      this.clearIfMatching = clearIfMatching;
      this.referenceColor = referenceColor;
      super(context, property, source, key, c);
   }

   @Override
   protected void onColorChanged(final Color c)
   {
      final int[] flags = ColorBinding.getFlags();
      if(this.clearIfMatching && ValueUtils.equalObjects(c, this.referenceColor))
      {
         super.onColorChanged((Color) null);
         if(flags != null)
            return;
      }
      super.onColorChanged(c);
   }
}

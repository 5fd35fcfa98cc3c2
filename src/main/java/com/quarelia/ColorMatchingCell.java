package com.quarelia;

import com.quarelia.util.ValueUtils;
import java.awt.Color;

class ColorMatchingCell extends ColorBinding
{
   final boolean clearIfMatching;
   final Color referenceColor;

   ColorMatchingCell(final DataTable2 context, final Property property, final PanelSource source, final Key2 key, final Color c, final boolean clearIfMatching, final Color referenceColor)
   {
      super(context, property, source, key, c);
      // a constructor may assign its fields only after the super constructor; a colour it reports meanwhile is kept
      this.clearIfMatching = clearIfMatching;
      this.referenceColor = referenceColor;
   }

   @Override
   protected void onColorChanged(final Color c)
   {
      final int[] flags = ColorBinding.getGuard();
      if(this.clearIfMatching && ValueUtils.equalObjects(c, this.referenceColor))
      {
         super.onColorChanged((Color) null);
         if(flags != null)
            return;
      }
      super.onColorChanged(c);
   }
}

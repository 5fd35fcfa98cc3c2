/*
 * Styled button that holds a theme color choice for its owning tile. It copies tooltips onto the
 * owner's component and passes a changed selection to the owner's configure before repainting.
 */
package com.quarelia;

import com.quarelia.util.ThemeColor;

public class TileColorButton extends StyledComponent {
   public ThemeColor selection = null;
   final BaseTile owner;

   public TileColorButton(BaseTile owner) {
      this.owner = owner;
      setStyleIndex(1);
   }

   @Override
   public void setToolTipText(String text) {
      super.setToolTipText(text);
      owner.createComponent().setToolTipText(text);
   }

   public void setSelection(ThemeColor selection) {
      // Uses an identity check, so setting the same instance again skips configure and repaint.
      if (this.selection == selection)
         return;
      this.selection = selection;
      owner.configure(this.selection);
      repaint();
   }
}

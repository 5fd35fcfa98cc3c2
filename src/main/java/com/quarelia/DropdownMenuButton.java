/*
 * A triangle menu button whose popup is filled by a WrapperPane, which is attached and then
 * detached each time the popup opens and refreshes everything once it is open. Both constructors
 * apply the white label style right away.
 */
package com.quarelia;

public final class DropdownMenuButton extends TriangleMenuButton {
   private final WrapperPane handler;

   DropdownMenuButton(WrapperPane handler, StyledButton button) {
      super(button);
      this.handler = handler;
      refreshLabel();
   }

   DropdownMenuButton(WrapperPane handler, String text, String tooltip, ArrowStyle decoration) {
      super(text, tooltip, decoration, FontManager.getDefaultFont());
      this.handler = handler;
      refreshLabel();
   }

   @Override
   protected void populate() {
      handler.fillPopupMenu(getPopupMenu());
   }

   @Override
   protected void onPopupOpening() {
      super.onPopupOpening();
      handler.attachPopup(getPopupMenu(), this);
      handler.detachPopup(getPopupMenu(), this);
   }

   @Override
   protected void onPopupOpened() {
      super.onPopupOpened();
      handler.refreshAll();
      ComponentUtil.release(this);
   }
}

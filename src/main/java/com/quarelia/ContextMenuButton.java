/*
 * A triangle menu button that hands popup work to a MenuCallbacks handler: populate binds the
 * popup to this owner and lets the handler attach to it, and each lifecycle hook calls the base
 * class first, then the matching handler method. The popup opens directly below the button.
 */
package com.quarelia;

import java.awt.Point;

public class ContextMenuButton extends TriangleMenuButton {
   private final MenuCallbacks handler;
   private static final String iconName;

   // Decodes the obfuscated icon name.
   static {
      int[] masks = {25, 64, 28, 45, 120, 70, 107};
      char[] chars = "".toCharArray();
      int index = 0;
      if (chars.length > 0) do {
         chars[index] = (char)(chars[index] ^ (21 ^ masks[index % 7]));
         ++index;
      } while (index < chars.length);
      iconName = new String(chars).intern();
   }

   public ContextMenuButton(StyledButton button, MenuCallbacks handler) {
      super(button);
      this.handler = handler;
   }

   public ContextMenuButton(String tooltip, MenuCallbacks handler) {
      super(tooltip, iconName);
      this.handler = handler;
      // Clears the decoration that the base constructor set to DROP_RIGHT_TRIANGLE.
      getInnerButton().setDecoration((ArrowStyle)null);
   }

   /** The button that shows the label's text (and icon). */
   public StyledButton getTextLabel() {
      return getInnerButton();
   }

   @Override
   protected void populate() {
      ComponentUtil.bindOwner(getPopupMenu(), this);
      handler.attachToMenu(getPopupMenu());
   }

   @Override
   protected Point getPopupMenuOrigin() {
      // (0, height) puts the popup's top-left at the button's bottom-left whatever the decoration
      // is.
      return new Point(0, getHeight());
   }

   @Override
   public void onPopupInit() {
      super.onPopupInit();
      handler.onAttach();
   }

   @Override
   protected void onPopupOpening() {
      super.onPopupOpening();
      handler.refreshIfShown();
   }

   @Override
   protected void onPopupChange() {
      super.onPopupChange();
      handler.onDetach();
   }

   @Override
   protected void onPopupOpened() {
      super.onPopupOpened();
      handler.onOpen();
   }

   @Override
   protected void onPopupClosed() {
      super.onPopupClosed();
      handler.onClose();
   }
}

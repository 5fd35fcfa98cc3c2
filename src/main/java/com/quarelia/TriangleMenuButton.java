/*
 * A popup menu button that draws itself through an inner StyledButton: text, icon, enabled state,
 * font and size are forwarded to it, and paintComponent copies opacity, background, selection and
 * rollover onto it before it paints. All public constructors end in one private constructor that
 * creates the inner button when none is given. Opening hooks run onPopupInit and bind the popup to
 * this owner. At class load a MenuCloseListener is registered and icons are turned on.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import com.quarelia.util.IconLoader;

public abstract class TriangleMenuButton extends PopupMenuButton {
   private static boolean iconsEnabled;
   private final StyledButton innerButton;

   public TriangleMenuButton(String tooltip) {
      this(tooltip, ArrowStyle.DROP_RIGHT_TRIANGLE);
   }

   public TriangleMenuButton(String tooltip, ArrowStyle decoration) {
      this("", tooltip, decoration, FontManager.getScaledFont(0.8F), null);
   }

   public TriangleMenuButton(String tooltip, String icon) {
      this(tooltip);
      innerButton.setIcon(IconLoader.load(icon));
   }

   public TriangleMenuButton(String text, String tooltip, ArrowStyle decoration, Font font) {
      this(text, tooltip, decoration, font, null);
   }

   public TriangleMenuButton(StyledButton button) {
      this(null, null, null, null, button);
   }

   /**
    * Null arguments leave that setting untouched, so the StyledButton-only constructor keeps the
    * given button's text, decoration and font; only a freshly made button takes this component's
    * font.
    */
   private TriangleMenuButton(String text, String tooltip, ArrowStyle decoration, Font font, StyledButton button) {
      super("");
      if (tooltip != null) {
         setToolTipText(tooltip);
      }

      if (font != null) {
         setFont(font);
      }

      if (button == null) {
         button = new StyledButton("");
         button.setFont(getFont());
      }

      if (text != null) {
         button.setText(text);
      }

      if (decoration != null) {
         button.setDecoration(decoration);
      }

      innerButton = button;
      innerButton.setFocusOwner(this);
   }

   @Override
   protected void setFontDirect(Font font) {
      super.setFontDirect(font);
      // innerButton is still null if this runs from the superclass constructor before the field is
      // set, hence the checks here and in the other forwarding methods.
      if (innerButton != null) {
         innerButton.setFont(font);
      }

   }

   public StyledButton getInnerButton() {
      return innerButton;
   }

   public void refreshLabel() {
      innerButton.applyWhiteStyle();
   }

   @Override
   protected void processMouseEvent(MouseEvent e) {
      if (e.getID() == MouseEvent.MOUSE_RELEASED) {
         // Releases are marked consumed before the base class handles them.
         e.consume();
      }
      super.processMouseEvent(e);
   }

   @Override
   public void setText(String s) {
      super.setText(s);
      if (innerButton != null) {
         innerButton.setText(s);
      }
   }

   @Override
   public String getText() {
      return innerButton != null ? innerButton.getText() : super.getText();
   }

   @Override
   public void setEnabled(boolean val) {
      super.setEnabled(val);
      if (innerButton != null) {
         innerButton.setEnabled(val);
      }
   }

   @Override
   public void setIcon(Icon icon) {
      super.setIcon(icon);
      if (innerButton != null) {
         innerButton.setIcon(icon);
      }
   }

   @Override
   public Icon getIcon() {
      return innerButton != null ? innerButton.getIcon() : super.getIcon();
   }

   @Override
   protected void onPopupOpened() {
      repaint();
      super.onPopupOpened();
   }

   @Override
   protected void onPopupOpening() {
      super.onPopupOpening();
      // onPopupInit runs on every opening, before the popup is bound to this owner.
      onPopupInit();
      ComponentUtil.bindOwner(getPopupMenu(), this);
   }

   @Override
   protected Point getPopupMenuOrigin() {
      // Only the drop-down decoration opens the popup below the button; any other decoration uses
      // the base origin.
      return innerButton.getDecoration() == ArrowStyle.DROP_DOWN_TRIANGLE ? new Point(0, getHeight()) : super.getPopupMenuOrigin();
   }

   public void onPopupInit() {
   }

   protected void onMenuClosed() {
      repaint();
   }

   @Override
   public int delayMs(boolean active) {
      // Returns -1 when inactive and 1 when active.
      return !active ? -1 : 1;
   }

   @Override
   protected void paintComponent(Graphics g) {
      innerButton.setOpaque(isOpaque());
      innerButton.setBackground(getBackground());
      MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
      // Selected only while this menu is the next-to-last element of the selected path, where a
      // menu sits while its own popup is open.
      innerButton.setSelected(path.length >= 2 && path[path.length - 2] == this);
      innerButton.setEnabled(isEnabled());
      innerButton.getModel().setRollover(isSelected());
      innerButton.paintComponent(g);
   }

   @Override
   public void doLayout() {
      super.doLayout();
      // The inner button fills this component's bounds exactly.
      innerButton.setBounds(0, 0, getWidth(), getHeight());
      innerButton.doLayout();
   }

   @Override
   public Dimension getPreferredSize() {
      return innerButton.getPreferredSize();
   }

   @Override
   public void setPreferredSize(Dimension size) {
      innerButton.setPreferredSize(size);
   }

   public static void setIconsEnabled(boolean enabled) {
      iconsEnabled = enabled;
   }

   public static boolean areIconsEnabled() {
      return iconsEnabled;
   }

   public static boolean hasNoIcons() {
      // Inverse of areIconsEnabled.
      return !areIconsEnabled();
   }

   static {
      ComponentUtil.register(new MenuCloseListener(), 16L);
      setIconsEnabled(true);
   }
}

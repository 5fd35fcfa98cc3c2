/*
 * Shows a tab button with an optional icon to the left of the inherited content and adds itself to
 * the host's tab container when it is built. It gets an active and an inactive icon from the host
 * and switches between them, and between two palette colors, according to isActive. Its
 * ComponentList counter decides hasSelection, which controls whether updateSelection selects the
 * tab. A shared static string array is exposed through setStrings and getStrings.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class IconTabButton extends TabButton implements ComponentListOwner, MessagePanel {

   /**
    * Two layout constraint strings: entry 1 places the icon label and entry 0 places the inherited
    * content.
    */
   private static final String[] STRINGS =
      decodeStrings("", 20, 127, new int[] {47, 87, 13, 36, 74, 30, 85}, 2);

   public final PopupMenuPanel2 host;
   public final ComponentList counter;

   private final Icon activeIcon, inactiveIcon;

   private final JLabel iconLabel = new BaseLabel();

   public IconTabButton(PopupMenuPanel2 host, String group, String action, String noGroup, String name) {
      super(group, action, noGroup, null, null, false, host.tabs.getRenderer(), false);
      counter = new ComponentList(this);
      this.host = host;

      activeIcon = host.createIcon(name, true);
      inactiveIcon = host.createIcon(name, false);

      init();

      // Emptiness is checked before addTab, so only the first tab added to the host calls
      // updateSelection.
      final boolean empty = host.tabs.getTabCount() == 0;
      host.tabs.addTab(this);

      if (empty)
         updateSelection();

      // Every constructed button replaces the shared table with a new two-element array whenever
      // BeanFlags.getFlags() returns null.
      if (com.quarelia.bean.BeanFlags.getFlags() == null)
         setStrings(new String[2]);
   }

   public boolean hasSelection() {
      return counter.size() > 0;
   }

   @Override
   protected JComponent createContent() {
      final JComponent component = new OwnerPanel(this);
      component.setLayout(new StringGridBagLayout());
      component.setOpaque(false);
      // Without an active icon no label is added. The minimum size is pinned to the preferred size
      // so the layout cannot shrink the icon.
      if (activeIcon != null) {
         iconLabel.setIcon(activeIcon);
         iconLabel.setMinimumSize(iconLabel.getPreferredSize());
         component.add(iconLabel, STRINGS[1]);
      }
      component.add(super.createContent(), STRINGS[0]);
      return component;
   }

   public void deactivate() {
      host.scheduleUpdate(false);
   }

   public void updateSelection() {
      // An active tab, or one whose counter is empty, is left as it is.
      if (isActive() || !hasSelection())
         return;
      host.tabs.setSelectedTab(this);
   }

   public void register() {
      host.tabs.setSelectedTab(this);
   }

   @Override
   protected void updateCursor() {
      super.updateCursor();
      final Icon icon = isActive() ? activeIcon : inactiveIcon;
      // A null icon keeps whatever icon the label already shows.
      if (icon != null)
         iconLabel.setIcon(icon);
   }

   @Override
   public Dimension getPreferredSize() {
      final Dimension size = super.getPreferredSize();
      // Width is raised to at least the height. For example, 20x28 becomes 28x28, so a tab is
      // never narrower than it is tall.
      size.width = Math.max(size.width, size.height);
      return size;
   }

   @Override
   public Dimension getMinimumSize() {
      // Because the minimum equals the preferred size, the layout cannot make the tab narrower
      // than that square.
      return getPreferredSize();
   }

   @Override
   protected Color getTextColor() {
      return isActive() ? host.palette.focusColor : host.palette.borderColor;
   }

   public static void setStrings(String[] newStrings) {
        lookupStrings = newStrings;
    }

   public static String[] getStrings() {
        return lookupStrings;
    }

   /**
    * Unpacks the string table: each encoded chunk is followed by the length of the next one.
    */
   private static String[] decodeStrings(String data, int firstLength, int key, int[] mask, int count) {
      final String[] strings = new String[count];
      int index = 0;
      int pos = 0;
      int length = firstLength;
      if (data.length() != 0) while (true) {
         final char[] chars = data.substring(pos, pos + length).toCharArray();
         int j = 0;
         do {
            chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
            j++;
         } while (j < chars.length);
         strings[index++] = new String(chars).intern();
         pos += length;
         if (pos >= data.length()) {
            return strings;
         }
         length = data.charAt(pos);
         pos++;
      }
      return strings;
   }

    /**
     * Shared by all instances and null until setStrings is called.
     */
    private static String[] lookupStrings = (String[]) null;
}

/*
 * Paints a fixed 9-by-9 pixel icon at the given position: a white filled square crossed by two red
 * diagonal lines, with matching width and height.
 */
package com.quarelia.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class CrossIcon implements Icon {
   @Override
   public void paintIcon(Component c, Graphics g, int x, int y) {
      g.setColor(Color.white);
      g.fillRect(x, y, 9, 9);
      g.setColor(Color.red);
      g.drawLine(x, y, x+9, y+9);
      g.drawLine(x+9, y, x, y+9);
   }
   @Override
   public int getIconWidth() {
      return 9;
   }
   @Override
   public int getIconHeight() {
      return 9;
   }
}

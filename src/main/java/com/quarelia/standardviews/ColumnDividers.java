/*
 * Adds the given components to a single grid-bag row, each with a constraint string built from its
 * 1-based position and the owner's gap, and paints a divider halfway across each gap between
 * neighbouring components, plus a line along the bottom edge. The constraint fragments come from a
 * static string table that is filled once, when the class loads. Painting reads the components'
 * current bounds, so the dividers follow wherever the layout last placed them.
 */
package com.quarelia.standardviews;

import com.quarelia.ControlFlags;
import com.quarelia.StringGridBagLayout;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

import com.quarelia.util.ColorUtil;

/**
 * Container component that paints column divider lines that stretch down
 * through the supplied components, and a line along its bottom edge.
 */
class ColumnDividers extends JComponent {

  final JComponent[] components;
  final AbstractGridView owner;

  ColumnDividers(AbstractGridView owner, JComponent[] components) {
    int flag = ControlFlags.layoutFlag();
    this.owner = owner;
    this.components = components;

    setLayout(new StringGridBagLayout());
    for(int i = 0; i < this.components.length; ++i) {
      JComponent jc = this.components[i];
      // The position in the constraint starts at 1, so components[0] gets 1 and components[1] gets
      // 2; the owner's gap is read here, when each component is added.
      add(jc, strings[2] + (i + 1) + strings[1]
          + owner.getGap() + strings[0]);
      // When the layout flag is 0, only the first component is added.
      if (flag == 0) break;
    }
  }

  @Override
  public void paintComponent(Graphics g) {
    int flag = ControlFlags.paintFlag();
    // Drawing on a copy from create() keeps the stroke, colour and composite changes off the
    // caller's Graphics; dispose releases the copy at the end.
    Graphics2D g2 = (Graphics2D)g.create();
    g2.setStroke(new BasicStroke(1));
    double alpha = 0.5;
    if(isOpaque()) {
      g2.setColor(getBackground());
      g2.fillRect(0, 0, getWidth(), getHeight());
      Color foreground = owner.getForeground();
      // Opaque case: the background is filled first, then lines use a colour halfway between the
      // owner's foreground and light gray, unless the paint flag is nonzero.
      g2.setColor(ColorUtil.interpolate(foreground, Color.LIGHT_GRAY, 0.5f));
      if (flag != 0) {
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
            ((float)alpha)));
        g2.setColor(Color.black);
      }
    } else {
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
          ((float)alpha)));
      g2.setColor(Color.black);
    }
    // Each divider sits between components[i - 1] and components[i], so owner.rowCount must not
    // exceed components.length; for example, left at x=0 with width 100 and right at x=110 gives
    // xPos=(0+100+110)/2=105, the middle of the 10-pixel gap; a nonzero paint flag stops after the
    // first divider.
    for(int i = 1; i < owner.rowCount; ++i) {
      JComponent left = components[i - 1];
      JComponent right = components[i];
      int xPos = (left.getX() + left.getWidth() + right.getX())/2;
      g2.drawLine(xPos, 0, xPos, getHeight());
      if (flag != 0) break;
    }
    // getHeight() - 1 puts the bottom line on the last pixel row that lies inside the component.
    g2.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
    g2.dispose();
  }

  private final static String[] strings;

  // Decodes the packed string table
  static {
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '\n';
    int offset = -1;
    // Each segment after the first is preceded by a char holding its length, and each char is
    // XORed with one of seven keys chosen by index % 7, combined with a fixed mask.
    if (packed.length() != 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 7) {
        case 0:   key = 75;
            break;
        case 1:   key = 29;
            break;
        case 2:   key = 55;
            break;
        case 3:   key = 60;
            break;
        case 4:   key = 82;
            break;
        case 5:   key = 48;
            break;
        default:  key = 1;
            break;
        }
        chars[index] = (char)(chars[index] ^ (82 ^ key));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += segmentLength;
      if (offset >= packedLength) break;
      segmentLength = packed.charAt(offset);
    }
    strings = decoded;
  }
}

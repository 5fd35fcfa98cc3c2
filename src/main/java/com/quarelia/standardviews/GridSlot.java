package com.quarelia.standardviews;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

import com.quarelia.util.ComponentImage;
import com.quarelia.util.ImageCacheComponent;
import com.quarelia.util.res.Resource;

public abstract class GridSlot {

  protected final float start;
  protected final float length;
  private final int index;
  private final int span;
  protected final GridLayout layout;

  public GridSlot(float left, float top, int index, int span, GridLayout layout) {
    this.start = left;
    this.length = top;
    this.index = index;
    this.span = span;
    this.layout = layout;
  }

  @Override
  public String toString() {
    final float start = this.start;
    final float length = this.length;
    final int index = this.index;
    final int span = this.span;
    final GridLayout layout = this.layout;
    return strings[1] + start + "" + length + strings[2] + index + "" + span + strings[0] + layout + "";
  }

  public ComponentImage createComponent(int width, int height, JComponent component, boolean highlight) {
    Resource resource = createResource(width, height);
    if (resource != null) {
      resource.setActive(true);
      return new ImageCacheComponent(resource, component, highlight);
    }
    return null;
  }

  protected abstract Resource createResource(int width, int height);

  public float getStart() {
    return this.start;
  }

  public float getLength() {
    return this.length;
  }

  public int getIndex() {
    return this.index;
  }

  public int getSpan() {
    return this.span;
  }

  public Rectangle2D.Float getBounds() {
    return this.layout.getBounds(this);
  }

  public float toCellIndex(float worldX) {
    return (worldX - this.start) / this.layout.getCellWidth();
  }

  public float toCellOffset(float worldY) {
    int ep = getSharedMode();
    if (isInverted()) {
      worldY = this.length - worldY;
      if (ep == 0) {
        worldY -= this.length;
      }
    } else {
      worldY -= this.length;
    }
    return worldY / this.layout.getCellHeight();
  }

  public float getCellStart(int index) {
    return this.start + index * this.layout.getCellWidth();
  }

  public float getCellEnd(int index) {
    if (isInverted()) {
      return this.length - index * this.layout.getCellHeight();
    }
    return this.length + index * this.layout.getCellHeight();
  }

  public boolean isInverted() {
    return true;
  }

  public Rectangle2D.Float getCellBounds() {
    return this.layout.getBounds(this);
  }

  public Dimension getPreferredSize() {
    return this.layout.getPreferredSize(this);
  }

  public int getColumnCount() {
    return this.layout.getColumnCount();
  }

  public int getRowCount() {
    return this.layout.getRowCount();
  }

  public float getCellWidth() {
    return this.layout.getCellWidth();
  }

  public float getCellHeight() {
    return this.layout.getCellHeight();
  }

  public float getAverageWidth() {
    return getCellWidth() / getColumnCount();
  }

  public float getAverageHeight() {
    return getCellHeight() / getRowCount();
  }

  private static int mode;

  public static void setSharedMode(int mode) {
    GridSlot.mode = mode;
  }

  public static int getSharedMode() {
    return mode;
  }

  public static int getDefaultOffset() {
    if (getSharedMode() == 0) {
      return 110;
    }
    return 0;
  }

  private final static String[] strings;

  // Sets the initial shared mode and decodes the string table chunk by chunk.
  static {
    String[] decoded = new String[3];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u0007';
    setSharedMode(5);
    int offset = -1;
    if (encoded.length() != 0) while (true) {
      offset++;
      char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 77;
            break;
          case 1:
            mask = 2;
            break;
          case 2:
            mask = 124;
            break;
          case 3:
            mask = 95;
            break;
          case 4:
            mask = 111;
            break;
          case 5:
            mask = 74;
            break;
          default:
            mask = 14;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (127 ^ mask));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(offset);
        continue;
      }
      break;
    }
    strings = decoded;
  }
}

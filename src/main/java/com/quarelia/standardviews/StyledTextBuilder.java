package com.quarelia.standardviews;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

import com.quarelia.standardviews.common.NamedHitArea;
import com.quarelia.util.ColorUtil;

class StyledTextBuilder extends NamedHitArea {
  
  ColourLabel first;
  ColourLabel second;
  
  final ComponentHost parent;
  
  private static final String[] STRINGS;

  static {
    final String[] decoded = new String[9];
    int count = 0;
    // encoded segments, the length of their first entry and their key
    final String[] data = { "", "" };
    final int[] firstLength = { '\u000b', '\r' };
    final int[] key = { 68, 42 };
    final int[] mask = { 88, 48, 114, 52, 22, 70, 1 };
    for (int seg = 0; seg < data.length; seg++) {
      int len = firstLength[seg];
      int pos = 0;
      while (true) {
        final char[] chars = data[seg].substring(pos, pos + len).toCharArray();
        int idx = 0;
        do {
          chars[idx] = (char)(chars[idx] ^ (key[seg] ^ mask[idx % 7]));
          idx++;
        } while (idx < chars.length);
        decoded[count++] = new String(chars).intern();
        pos += len;
        if (pos >= data[seg].length()) break;
        // each following entry is prefixed by its length
        len = data[seg].charAt(pos);
        pos++;
      }
    }
    STRINGS = decoded;
  }
  
  
  public StyledTextBuilder(final ComponentHost parent) {
    super(null);
    this.parent = parent;
  }

  
  @Override
  public String getName() {
    throw new UnsupportedOperationException(STRINGS[6]);
  }

  
  @Override
  public boolean contains(final Point p) {
    if (this.first!=null) {
      if (this.first.contains(p)) return true;
    }
    if (this.second==null) return false;
    if (this.second.contains(p)) return true;
    return false;
  }
  
  
  @Override
  public String getTitle() {
    if (this.first==null && this.second==null)
      return null;
    
    final StringBuilder sb = new StringBuilder();
    
    if (this.first!=null) {
      sb.append(this.first.getTitle());
    }
    
    if (this.first!=null && this.second!=null) {
      sb.append(STRINGS[8]);
    }
    
    if (this.second!=null) {
      sb.append(this.second.getTitle());
    }
    
    return sb.toString();
  }
  
  
  
  /**
   * Creates an AttributedString from the markup of the label parts, each part coloured
   * using the axis colour for its label.
   * 
   * @param multiline if true no line break is put between the parts while there is a current key
   * @param font the default font of the text
   * @param colour the default colour of the text
   */
  public AttributedString toAttributedString(final boolean multiline, final AxisView axis, final Font font, final Color colour) {
    final String hltext = ChartValueLabel.getCurrentKey();
    if (this.first==null && this.second==null) return null;

    final StringBuilder tx = new StringBuilder(STRINGS[4]);
    if (this.first!=null) {
      if (this.first.colour!=null) {
        final String hex = ColorUtil.toHex(axis.applyPrimary(this.first.colour));
        tx.append(STRINGS[7] + hex + STRINGS[3]);
      }
      tx.append(this.first.getName());
      if (this.first.colour!=null) tx.append(STRINGS[5]);
    }
    if (this.first!=null && this.second!=null) {
      if (multiline) {
        tx.append("");
        if (hltext==null) tx.append("\n");
      } else {
        tx.append("\n");
      }
    }
    if (this.second!=null) {
      if (this.second.colour!=null) {
        final String hex = ColorUtil.toHex(axis.applyPrimary(this.second.colour));
        tx.append(STRINGS[1] + hex + STRINGS[2]);
      }
      tx.append(this.second.getName());
      if (this.second.colour!=null) tx.append(STRINGS[0]);
    }
    
    final Map attrs = new HashMap();
    attrs.put(TextAttribute.FONT, font);
    attrs.put(TextAttribute.FOREGROUND, colour);
    return StyledText.toAttributedString(tx.toString(), attrs);
  }
  
}

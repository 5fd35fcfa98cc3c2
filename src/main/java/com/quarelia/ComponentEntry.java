/*
 * Records one layout item's place in a typed node, with its size constraints and bounds. On
 * construction it registers itself with the node's lists and with the owner's item map.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Rectangle;

public class ComponentEntry<WE extends LayoutBase> {

  public final TypedNode<WE> container;

  public final WE item;
  public boolean pinned = false;
  public Dimension preferredSize;
  public Dimension minimumSize;
  public Dimension maximumSize;
  public Dimension size;
  public Rectangle bounds = new Rectangle();
  public Rectangle expandedBounds = new Rectangle();

  private static final String[] toStringParts;

  // decodes the string constants
  static {
    final int[] mask = {85, 18, 65, 123, 74, 2, 114};
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    int partLength = 5;
    int position = -1;
    if (packedLength > 0)
    if (packed.length() > 0) while (true) {
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        chars[index] ^= 47 ^ mask[index % 7];
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += partLength;
      if (position >= packedLength) break;
      partLength = packed.charAt(position);
    }
    toStringParts = decoded;
  }

  /**
   * Chooses which of the two stored rectangles a caller sees. The field itself is returned, not a
   * copy, so callers edit it in place.
   */
  public Rectangle getBounds(boolean expanded) {
    return expanded ? this.expandedBounds : this.bounds;
  }
  
  @Override
  public String toString() {
    return "" + container + " " + item + toStringParts[2] + (item.enabled ? toStringParts[0] : toStringParts[1]) + "";
  }

  /**
   * Enabled items join the node's children, and also its entries once defaults are loaded.
   * Disabled items join only the entries. In every case the owner's itemStates maps the item to
   * this entry.
   */
  public ComponentEntry(WE component, TypedNode<WE> list) {
    this.item = component;
    this.container = list;
    if (component.enabled) {
      list.children.add(this);
      if (!LayoutBase.isDefaultsNotLoaded()) list.entries.add(this);
    } else {
      list.entries.add(this);
    }
    list.owner.itemStates.put(component, this);
  }
  
  public Rectangle tempBounds = new Rectangle();
  
}

/*
 * An option group menu for a tile menu button that adds one extra item to its popup. The item
 * comes from a colour option built on the tile view's root table, context and filter. It is
 * visible only while the view's mode option, read with its default as fallback, equals the key of
 * TileMode.DEFAULT. The constructor sets this once, and updateState checks it again on each state
 * update. The static labels array is built when the class is initialized, so it is ready before
 * any constructor reads it.
 */
package com.quarelia.standardviews;

import com.quarelia.ColourOption;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.OptionGroupBase;
import com.quarelia.OptionValue;
import com.quarelia.TriangleMenuButton;

import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;

class FilterMenu extends OptionGroupBase {
  final TileMenuButton owner95;
  TriangleMenuButton visibilityItem;
  ColourOption filterPanel;
  
  FilterMenu(final TileMenuButton owner, DataTable2 context, PanelSource modelFactory, Key2 viewFilter, OptionValue option, Object property, List values, ButtonGroup groupFilter, boolean isColor)
  {
    super(context, modelFactory,
          viewFilter, option, property, values, groupFilter, isColor);
    this.owner95 = owner;
    
    DataTable2 root = owner95.tileView.view.getViewContext().getRoot();
    
    // The colour option is kept only to supply the visibility item. That item is looked up among
    // its menu items by the localized labels[0] text followed by labels[1].
    filterPanel = new ColourOption( root, ViewOptions.filterOption, owner95.tileView.view.getViewContext(), owner95.tileView.view.getViewFilter(),
      com.quarelia.util.Messages.getString(labels[2]));
    
    setClearMenuSelection(true);
    setResetOnChange(false);
    
    visibilityItem = filterPanel.menuItems.getItem(com.quarelia.util.Messages.getString(labels[0]) + labels[1]);
    visibilityItem.setVisible(shouldShow());
  }

  @Override
  protected void fillPopup(JPopupMenu popup)
  {
    super.fillPopup(popup);
    // The visibility item is appended after the base class fills the popup, so it is the last
    // entry.
    popup.add(visibilityItem);
  }
  
  @Override
  public void updateState()
  {
    super.updateState();
    if (shouldShow())
    {
      visibilityItem.setVisible(true);
    }
    else
    {
      visibilityItem.setVisible(false);
    }
  }
  
  private boolean shouldShow() {
    // Reads the mode stored for the tile's view, falling back to the option's default, and
    // compares it with the DEFAULT tile mode key.
    return ViewOptions.modeOption.getValue(owner95.tileView.view, ViewOptions.modeOption.getDefaultValue()).equals(TileMode.DEFAULT.getKey());
  }
  
  private static final String[] labels = decodeLabels();

  private static String[] decodeLabels()
  {
    String[] result = new String[3];
    unpack("", '\r', 38, result, 0);
    return result;
  }

  // Splits a packed constant into length-prefixed parts and unmasks each part
  private static int unpack(String packed, int firstLength, int key, String[] out, int count)
  {
    if (packed.isEmpty()) return count;
    int length = firstLength;
    int start = 0;
    while (true)
    {
      out[count++] = decode(packed.substring(start, start + length), key);
      start += length;
      if (start >= packed.length())
      {
        return count;
      }
      // The first part's length is passed in as firstLength, and each later part's length is the
      // char value just before it. For example, with firstLength 2, a packed string of two chars,
      // a char of value 3 and three more chars yields two parts of lengths 2 and 3.
      length = packed.charAt(start);
      start++;
    }
  }

  private static String decode(String masked, int key)
  {
    char[] chars = masked.toCharArray();
    int index = 0;
    do
    {
      // Each char is XORed with the key and a mask that repeats every seven positions. Applying
      // the same XOR twice gives back the input.
      chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
      index++;
    }
    while (index < chars.length);
    // Interning makes equal decoded labels share one instance.
    return new String(chars).intern();
  }

  private static int mask(int index)
  {
    switch (index % 7)
    {
      case 0:
        return 120;
      case 1:
        return 28;
      case 2:
        return 23;
      case 3:
        return 106;
      case 4:
        return 40;
      case 5:
        return 40;
      default:
        return 52;
    }
  }
}

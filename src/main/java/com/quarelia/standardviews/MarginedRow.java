/*
 * An item selector whose rows are radio buttons labelled with a scheme type's start and end
 * values. Any selection change makes the owning custom tile editor refresh its list. Every item's
 * value must be a SchemeType, since createButton casts it without a check.
 */
package com.quarelia.standardviews;

import com.quarelia.FontAwareRadioButton;
import com.quarelia.ItemSelector;
import com.quarelia.LabeledItem;

import java.awt.Insets;

class MarginedRow extends ItemSelector
{
  final CustomTileEditor owner;
  
  MarginedRow(CustomTileEditor owner, Object[] values) {
    super(values);
    this.owner = owner;
  }
  
  @Override
  protected void selectionChanged() {
    super.selectionChanged();
    // The editor refreshes only after the base class has finished handling the selection change.
    owner.refreshList();
  }
  
  @Override
  protected FontAwareRadioButton createButton(final LabeledItem item, boolean b)
  {
    final SchemeType segment = (SchemeType)item.value;

    // The button comes from createRadioButton with null as its second argument, not from the base
    // createButton.
    final com.quarelia.FontAwareRadioButton button = super.createRadioButton(item, null, b);
    
    final String margin1 = segment.getStart();
    final String margin2 = segment.getEnd();
    
    // The label starts with labels[1], then the start value, then labels[0] as the separator, then
    // the end value.
    button.setText(labels[1] + margin1 + labels[0] + margin2);
    // Gives 5 pixels of padding above and below the text and 2 on each side.
    button.setMargin( new Insets(5, 2, 5, 2) );
    return button;
  }
  
  private static final String[] labels = decodeLabels();

  private static String[] decodeLabels()
  {
    String[] result = new String[2];
    unpack("", '1', 6, result, 0);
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
      // Each later part's length is the char value just before it; the first part uses
      // firstLength.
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
      // XOR with the key and the seven-position mask; applying the same XOR twice gives back the
      // input.
      chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }

  private static int mask(int index)
  {
    switch (index % 7)
    {
      case 0:
        return 11;
      case 1:
        return 46;
      case 2:
        return 80;
      case 3:
        return 13;
      case 4:
        return 78;
      case 5:
        return 4;
      default:
        return 68;
    }
  }
}

package com.quarelia;

import java.util.List;

import com.quarelia.util.IntSet;
import com.quarelia.util.Messages;

public class AllOption extends IndexedItem {

  public AllOption(RenderContext context, int index) {
    super(context,index);
  }

  private static final String[] stringTable;

  // Decodes the string table.
  static {
    String[] decoded = new String[3];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u0003';
    int offset = -1;
    if (encoded.length() == 0) stringTable = decoded; else decoding: while (true) {
      offset++;
      char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
      int charCount = chars.length;
      int position = 0;
      int limit = charCount;
      char[] buffer = chars;
      int key = 64;
      int phase;
      if (charCount <= 1) {
        phase = 0;
      } else {
        phase = 1;
      }
      while (true) {
        if (phase == 0) {
          int keyCopy = key;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] targetChars = target;
            int slot = targetIndex;
            int mixKey = keyCopy;
            char original = target[targetIndex];
            int salt;
            switch (position % 7) {
              case 0:
                salt = 84;
                break;
              case 1:
                salt = 25;
                break;
              case 2:
                salt = 83;
                break;
              case 3:
                salt = 1;
                break;
              case 4:
                salt = 118;
                break;
              case 5:
                salt = 75;
                break;
              default:
                salt = 124;
                break;
            }
            targetChars[slot] = (char) (original ^ (mixKey ^ salt));
            position++;
            if (key != 0) {
              break;
            }
            keyCopy = key;
            target = buffer;
            targetIndex = key;
          }
          phase = 1;
          continue;
        }
        int currentLimit = limit;
        char[] currentBuffer = buffer;
        int currentKey = key;
        limit = currentLimit;
        if (currentLimit <= position) {
          String value = new String(buffer).intern();
          int finalLimit = limit;
          decoded[count++] = value;
          if ((offset += chunkLength) < encodedLength) {
            chunkLength = encoded.charAt(offset);
            break;
          }
          stringTable = decoded;
          break decoding;
        }
        phase = 0;
      }
    }
  }


  public static final String EMPTY_LABEL = "";

  @Override
  public Object getValue() {
    return stringTable[1];
  }

  @Override
  public IntSet getContext() {
    return context.getStyle().displayName.copy();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (o instanceof AllOption) {
      AllOption r = (AllOption) o;
      return (context.equals(r.context));
    }
    return false;
  }

  @Override
  public String toString() {
    return stringTable[0] + index;
  }

  @Override
  public String format(boolean localised, boolean short_form, int width, List<? extends BaseOptions> baseOptionses) {
    Breakdown summary = context.getOwner().getBreakdown();
    if (summary.allLabel != null) {
      return summary.allLabel;
    }
    return Messages.get(stringTable[2]);
  }


  @Override
  public IntSet getCellSet() {
    return getContext();
  }

  @Override
  public AbstractCachedBitSet getSource() {
    return new NoSelection();
  }

}

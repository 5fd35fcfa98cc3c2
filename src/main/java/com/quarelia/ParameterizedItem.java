/*
 * Item that carries a value supplied by the caller under an index in a render context and, in a
 * measures breakdown, stands for the measure at that index. Its kind and text depend on the
 * context's source being MEASURES, and its labels then come from the matching entry of the options
 * list passed to format. Its context and cell set are both taken from the style's displayName set,
 * and its source is always a NoSelection.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.util.IntSet;

public class ParameterizedItem<T> extends IndexedItem {
  
  /**
   * Held as given and returned by getValue; equals does not compare it.
   */
  private final T value;

  public ParameterizedItem(RenderContext context, int index, T value) {
    super(context,index);
    this.value = value;
  }

  @Override
  public T getValue() {
    return value;
  }

  private static final String[] stringTable;

  // Decodes the string table.
  static {
    String[] decoded = new String[2];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\b';
    int offset = -1;
    if (encodedLength == 0) stringTable = decoded; else decoding: while (true) {
      offset++;
      char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
      int charCount = chars.length;
      int position = 0;
      int limit = charCount;
      char[] buffer = chars;
      int key = 122;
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
                salt = 94;
                break;
              case 1:
                salt = 34;
                break;
              case 2:
                salt = 107;
                break;
              case 3:
                salt = 41;
                break;
              case 4:
                salt = 62;
                break;
              case 5:
                salt = 82;
                break;
              default:
                salt = 74;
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

  @Override
  public int getKind() {
    // Outside a measures breakdown the item names no measure, so it returns -1 as BaseDataItem
    // does.
    if (context.getSource()==ChartType.MEASURES){
      return index;
    }
    return -1;
  }

  @Override
  public String toString() {
    return stringTable[1] + index;
  }

  /** The index of the measure that this item of a measures breakdown stands for (see format). */
  public int getMeasureIndex() {
    // Unlike getKind this does not check the source, so it returns the index in any breakdown.
    return index;
  }


  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Items with any type argument may be equal, because only the index and the context are
    // compared.
    if (!(o instanceof ParameterizedItem)) return false;
    ParameterizedItem that = (ParameterizedItem) o;
    // fast fail
    if (this.index != that.index) return false;
    return context.equals(that.context);
  }

  @Override
  public String format(boolean localised, boolean short_, int datumIndex, List<? extends BaseOptions> baseOptionses) {
    if (context.getSource() == ChartType.MEASURES) {
      // Without options the text is the table's first entry followed by the index, for example the
      // entry plus "3" for index 3.
      if (baseOptionses == null) {
        return stringTable[0] + index;
      }
      else {
        // The item's index selects the options entry, so it must be below the list's size or get
        // throws.
        BaseOptions pseudoMeasure = baseOptionses.get(index);
        if (short_) {
          return pseudoMeasure.getShortLabel();
        }
        else {
          Breakdown summary = context.getOwner().getBreakdown();
          // The function name is shown only when the flag is Boolean TRUE; null and false both
          // hide it.
          return pseudoMeasure.getLabel(summary._runtime_showFunctionNameInText == null || (!summary._runtime_showFunctionNameInText) ? false : true);
        }
      }
    }
    else {
      // Only measures breakdowns have text here; any other source throws.
      throw new UnsupportedOperationException();
    }
  }

  @Override
  public IntSet getContext() {
    return context.getStyle().displayName.copy();
  }

  @Override
  public IntSet getCellSet() {
    // Gives the same set as getContext.
    return getContext();
  }

  @Override
  public AbstractCachedBitSet getSource() {
    // Builds a new NoSelection on every call.
    return new NoSelection();
  }

}

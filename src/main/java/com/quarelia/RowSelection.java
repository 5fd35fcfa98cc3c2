package com.quarelia;

import java.util.BitSet;
import java.util.HashSet;

import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.IntList;
import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;

public class RowSelection extends NodeContext {
  private final IntList selection = new com.quarelia.util.IntList();

  /** The render context that the selection's rows come from (its {@link RenderContext#getLayout() layout}). */
  public final RenderContext store = context;

  /**
   * Constructs a row selection for a given context.
   *
   * @param context the render context
   * @param index   an int id for this selection
   */
  public RowSelection(RenderContext context, int index) {
    super(context,index);
  }

  /**
   * The first selected row.
   *
   * @return The row index of the first selected row or {@code -1} if no selection was made.
   */
  public int getFirstIndex() {
    if (selection.getIndex() == 0) {
      return -1;
    }
    else {
      return (selection.get(0));
    }
  }

  void addIndex(int index) {
    selection.add(index);
  }

  void clearSelection() {
    selection.trimToSize();
  }

  private static final String[] stringTable;

  // Decodes the string table.
  static {
    String[] decoded = new String[2];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u0004';
    int offset = -1;
    if (encodedLength == 0) stringTable = decoded; else decoding: while (true) {
      offset++;
      char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
      int charCount = chars.length;
      int position = 0;
      int limit = charCount;
      char[] buffer = chars;
      int key = 9;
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
                salt = 34;
                break;
              case 1:
                salt = 27;
                break;
              case 2:
                salt = 22;
                break;
              case 3:
                salt = 16;
                break;
              case 4:
                salt = 116;
                break;
              case 5:
                salt = 33;
                break;
              default:
                salt = 97;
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
  public String toString() {
    int firstIndex = getFirstIndex();
    if (firstIndex >= 0) {
      Stamp row = context.getLayout().getRowAt(firstIndex, null);
      if (row instanceof StringStamp) {
        int id = this.index;
        int numberOfRows = selection.getIndex();
        String prototype = ((StringStamp) row).text;
        return stringTable[0] + id + "" + numberOfRows + "" + firstIndex + "" + prototype + "";

      }
    }
    int id = this.index;
    int numberOfRows = selection.getIndex();
    return stringTable[1] + id + "" + numberOfRows + "" + firstIndex;
  }

  @Override
  protected IntSet computeCells() {
    final String pendingValue = GroupingView.getPendingValue();
    IntSet values = context.getStyle().displayName;
    if (context.getModel() instanceof KeyedNodeTable) {
      return IntSets.ofSingleton(values.getAt(this.index));
    }

    if (context.getSource()==ChartType.MEASURES){
      return values.copy();
    }

    final int size = context.getStyle().valueCount;
    final Layout layout = context.getLayout();
    if (selection.getIndex() == 1) {
      return IntSets.ofSingleton(values.getAt(layout.getRowAt(this.selection.get(0),null).index));
    }
    if (IntSets.isDense(selection.getIndex())){
      HashSet result = new HashSet();
      int ve=0;
      int[] array = new int [selection.getIndex()];
      Stamp stamp=null;
      for (int i=0, n = selection.getIndex();i< n;i++){
        stamp =layout.getRowAt(selection.get(i),stamp);
        int e = values.getAt(stamp.index);
  if (result.add(e)){
        array[ve++]=e;}
        if (pendingValue !=null){
          break;
        }
      }
      if ( ve<array.length) {
        array = ArrayUtils2.copyOf(array, ve);
      }
      return IntSets.ofSortedArray(array, false);
    }else {
      java.util.BitSet indices = new java.util.BitSet(size);
      int length = 0;
      int[] array = new int [selection.getIndex()];
      Stamp stamp=null;
      for( int i=0,n = selection.getIndex();i< n ;i++){
        stamp =layout.getRowAt(selection.get(i),stamp);
        int e = values.getAt(stamp.index);
        if (!indices.get(e) || (pendingValue !=null)){
          indices.set(e);
          array[length++]=e;
        }
        if (pendingValue !=null){
          break;
        }
      }
      if ( length<array.length) {
        array = ArrayUtils2.copyOf(array, length);
      }
      return IntSets.fromBits(indices, array, false, length);
    }
  }



}

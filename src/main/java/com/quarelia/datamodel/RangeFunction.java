/*
 * Value source that answers each row lookup by delegating to a RowValueFunction, with start and
 * end held by AbstractValueSource and a FieldMeta describing the column. Copies share the delegate
 * but get their own FieldMeta. A class-wide key string, fixed at class load, supplies the identity
 * key of every instance. A static Bean array is exposed through setBeans and getBeans.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;

public class RangeFunction<TYPE> extends AbstractValueSource<TYPE>
{
  private final RowValueFunction<TYPE> source;

  public final FieldMeta context;

  /**
   * Shared by all instances; the static initializer replaces it with a five-element array only if
   * it is already non-null.
   */
  private static Bean[] beans;

  /**
   * Assigned once in the static initializer from a character table. Because identityKey returns
   * its hashCode, instances with different ranges or sources yield the same key.
   */
  private static final String key;

  static
  {
    if (getBeans() != null)
      setBeans(new Bean[5]);
    char[] chars = "".toCharArray();
    int charCount = chars.length;
    int pos = 0;
    int limit = charCount;
    char[] buffer = chars;
    int seed = 88;
    int state;
    if (charCount <= 1) {
      state = 0;
    } else {
      state = 1;
    }
    if (chars.length == 0) key = new String(buffer).intern(); else while (true) {
      if (state == 0) {
        int maskSeed = seed;
        char[] target = buffer;
        int index = pos;
        while (true) {
          char[] out = target;
          int outIndex = index;
          int mask = maskSeed;
          char ch = target[index];
          int xorKey;
          switch (pos % 7) {
            case 0:
              xorKey = 115;
              break;
            case 1:
              xorKey = 124;
              break;
            case 2:
              xorKey = 71;
              break;
            case 3:
              xorKey = 78;
              break;
            case 4:
              xorKey = 86;
              break;
            case 5:
              xorKey = 103;
              break;
            default:
              xorKey = 115;
              break;
          }
          out[outIndex] = (char) (ch ^ (mask ^ xorKey));
          pos++;
          if (seed != 0) {
            break;
          }
          maskSeed = seed;
          target = buffer;
          index = seed;
        }
        state = 1;
        continue;
      }
      int currentLimit = limit;
      char[] target = buffer;
      int seedCopy = seed;
      limit = currentLimit;
      if (currentLimit <= pos) {
        String value = new String(buffer).intern();
        int limitCopy = limit;
        key = value;
        break;
      }
      state = 0;
    }
  }

  protected RangeFunction(long start, long end, RowValueFunction<TYPE> source, FieldMeta context)
  {
    super(start, end);
    this.source = source;
    this.context = context;
  }

  @Override
  public TYPE getValue(long row)
  {
    // The row is passed through unchanged, with no check against start or end here.
    return source.valueAt(row);
  }

  @Override
  public RangeFunction<TYPE> copy()
  {
    // Start, end and the source object are reused; only the FieldMeta is rebuilt, through its copy
    // constructor.
    return new RangeFunction<TYPE>(start, end, source, new FieldMeta(context));
  }

  @Override
  public long identityKey()
  {
    return key.hashCode();
  }

  public static void setBeans(Bean[] beans)
  {
    RangeFunction.beans = beans;
  }

  public static Bean[] getBeans()
  {
    return beans;
  }

}

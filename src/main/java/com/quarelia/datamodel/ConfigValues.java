/*
 * Reads one integer setting from a bundled JSON resource and caches it for the life of the
 * process. fetchValue loads the resource into a MapTableResult and parses a field of the first
 * row. getValueOrDefault substitutes 150 when that yields nothing. getValue goes through a
 * memoized supplier, so the lookup cost is paid once.
 */
package com.quarelia.datamodel;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceManager;

import java.util.Map;

public class ConfigValues {

  /**
   * Built eagerly in the static initializer when the class loads.
   */
  public static final ConfigValues INSTANCE;

  static {
    INSTANCE = new ConfigValues();
  }

  /**
   * Guava's memoize calls CountSupplier's get once and returns that cached result afterwards; the
   * synchronized wrapper also serialises every get call.
   */
  private static final Supplier<Integer> lazyValue = Suppliers.synchronizedSupplier(Suppliers.memoize(createSupplier()));

  private static Supplier<Integer> createSupplier() {
    return new CountSupplier();
  }

  public static int getValue() {
    return lazyValue.get();
  }

  /**
   * For example, when the load failed or the first row lacks the key, fetchValue returns null and
   * this yields 150.
   */
  static Integer getValueOrDefault() {
    Integer ret = fetchValue();
    return null != ret ? ret : 150;
  }

  /**
   * Returns null rather than throwing when the resource cannot be loaded or has no usable first
   * row.
   */
  public static Integer fetchValue() {
    Integer rtn = null;

    // read the file as a JsonSeriesReader...
    Resource file = ResourceManager.getResource(strings[2]);
    MapTableResult mapTableResult = new MapTableResult(true, FormatSettings.DEFAULT, strings[4]);
    // Load errors go to ErrorReporter3 and do not propagate; the row check below then finds an
    // empty result.
    try {
      JsonSeriesReader.instance.load(file, strings[0], mapTableResult);
    } catch (Exception ex) {
      ErrorReporter3.report(ex);
    }

    // if there were problems - just abort...
    if (null != mapTableResult.getRows()
        && !mapTableResult.getRows().isEmpty()) {
      final Map map = (Map) mapTableResult.getRows().get(0);

      if ((null != map) && !map.isEmpty() && map.containsKey(strings[3])) {
        // Assumes the field holds a String of digits; a non-numeric value throws
        // NumberFormatException and a non-String value throws ClassCastException.
        rtn = Integer.valueOf((String) map.get(strings[1]));
      }
    }

    return rtn;
  }

  private static final String[] strings;

  // decodes the two packed string tables
  static {
    String[] decoded = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0011';
    int key = 114;
    boolean secondBlock = false;
    int offset = -1;
    if (packed.length() > 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 71;
            break;
          case 1:
            mask = 64;
            break;
          case 2:
            mask = 43;
            break;
          case 3:
            mask = 49;
            break;
          case 4:
            mask = 3;
            break;
          case 5:
            mask = 40;
            break;
          default:
            mask = 119;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // Once the first block is used up, the loop resets the offset, chunk length and key and
      // fills the same array from a second block.
      if (!secondBlock) {
        secondBlock = true;
        packed = "";
        packedLength = "".length();
        chunkLength = '\u0012';
        key = 34;
        offset = -1;
        continue;
      }
      break;
    }
    strings = decoded;
  }

}

/*
 * Loads a table of named numbers from a resource and answers case-insensitive lookups. The
 * constructor reads the resource through ConfigFileReader and an EditorFactory reader, and throws
 * InvalidDataException unless isValidTable passes. It then maps lowercased column-0 keys to
 * column-1 values in a TreeMap. getValue returns 0 for unknown or too-short keys. The static
 * texts, filled by the initializer, supply the bundle name and the two keys passed to Messages.get
 * for the error text.
 */
package com.quarelia.util;

import com.quarelia.AbstractNode;
import com.quarelia.ConfigFileReader;
import com.quarelia.DataTable2;
import com.quarelia.pub.EditorFactory;

import java.util.TreeMap;

public class ResourceHost {

  private TreeMap<String, Double> values;

  /**
   * The static initializer sets this to null. When it is non-null, the constructor reads long
   * columns as doubles and stops after the first row.
   */
  private static int[] overrides;

  public static final String EMPTY = "";

  private static final String[] texts;

  static {
    final String[] decoded = new String[3];
    int count = 0;
    setOverrides(null);
    // decodes the packed texts, each part is preceded by its length
    final String packed = "";
    final int packedLength = "".length();
    char partLength = 'C';
    int pos = -1;
    while (!packed.isEmpty()) {
      pos++;
      final char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int index = 0;
      do {
        final int mask;
        switch (index % 7) {
          case 0:
            mask = 27;
            break;
          case 1:
            mask = 47;
            break;
          case 2:
            mask = 28;
            break;
          case 3:
            mask = 123;
            break;
          case 4:
            mask = 4;
            break;
          case 5:
            mask = 71;
            break;
          default:
            mask = 126;
            break;
        }
        chars[index] ^= (char) (36 ^ mask);
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // Each part is followed by a char giving the next part's length, and pos++ at the top of the
      // loop steps past that char.
      if ((pos += partLength) < packedLength) {
        partLength = packed.charAt(pos);
        continue;
      }
      break;
    }
    texts = decoded;
  }

  public static com.quarelia.util.res.Resource getBundle() {
    return com.quarelia.util.res.ResourceLoader2.load(texts[0]);
  }

  public static boolean isValidTable(DataTable2 t) {
    if (t.getColumnCount() < 2) return false;
    if (t.getNode(0).getType() != TypeTokens.STRING) return false;
    if (!t.getNode(1).isEnabled()) return false;
    return true;
  }

  public ResourceHost(final com.quarelia.util.res.Resource props) throws InvalidDataException, Exception {
    final int[] overrides = getOverrides();
    values = null;
    final ConfigFileReader r = new ConfigFileReader(props);
    final DataTable2 t = EditorFactory.create(r).read();
    if (!isValidTable(t)) throw new InvalidDataException(Messages.get(texts[2]) + "\n" + Messages.get(texts[1]));

    values = new TreeMap<String, Double>();
    final AbstractNode v = t.getNode(1);
    for (int i = 0; i < t.getRowCount(); i++) {
      final String key = t.getStringValue(0, i, false);
      if (key != null) {
        // -Double.MAX_VALUE marks a row with no usable number, and such rows are left out of the
        // map.
        double value = -Double.MAX_VALUE;

        if (v.getType() == TypeTokens.LONG) {
          final long lValue = t.getLongValue(v.getIndex(), i);
          // Long.MIN_VALUE is treated as a missing cell and leaves the sentinel in place.
          if (lValue != Long.MIN_VALUE) {
            value = lValue;
          }

          if (overrides != null) {
            value = t.getDoubleValue(v.getIndex(), i);
          }
        } else {
          value = t.getDoubleValue(v.getIndex(), i);
        }

        if (value != -Double.MAX_VALUE) {
          values.put(key.toLowerCase(Locales.ROOT), value);
        }
      }
      if (overrides != null) break;
    }
  }

  public double getValue(String ref) {
    // Keys of two characters or fewer are never looked up: getValue("ab") returns 0 even if "ab"
    // is in the map.
    if (ref != null && ref.length() > 2) {
      ref = ref.toLowerCase(Locales.ROOT);
      Double value = values.get(ref);
      if (value != null) {
        return value.doubleValue();
      } else {
        return 0;
      }
    } else
      return 0;
  }

  public static void setOverrides(final int[] overrideFlags) {
    overrides = overrideFlags;
  }

  public static int[] getOverrides() {
    return overrides;
  }

}

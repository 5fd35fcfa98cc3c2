/*
 * Holds the GeoJSON type names as string constants, plus two arrays built once in the static
 * initializer. TYPE_ORDER holds six entries in a fixed order, and TYPE_LIST is TYPE_ORDER with one
 * more entry appended.
 */
package com.quarelia;

import com.quarelia.util.ArrayUtils2;

public final class GeoJsonTypes {

  // GeoJSON type names

  public static final String FEATURE_COLLECTION = "FeatureCollection";
  public static final String FEATURE = "Feature";

  public static final String POINT = "Point";
  public static final String MULTI_POINT = "MultiPoint";

  public static final String LINE_STRING = "LineString";
  public static final String MULTI_LINE_STRING = "MultiLineString";

  public static final String POLYGON = "Polygon";
  public static final String MULTI_POLYGON = "MultiPolygon";

  public static final String GEOMETRY_COLLECTION = "GeometryCollection";

  static {

    // Seven-entry table filled in order by the loop below. TYPE_ORDER and TYPE_LIST read their
    // entries from it by index.
    String[] ss = new String[7];

    int n = 0;

    String str = "";
    int length = "".length();
    char c = '\u0012';
    int i = -1;
    int op = 67;
    boolean last = false;
    // Each pass takes c characters starting at i. Each character is XORed with op combined with a
    // key chosen by its position modulo 7, and the result is interned into ss. The character just
    // after a chunk gives the next chunk's length.
    if (str.length() != 0) for (;;) {
      i++;
      char[] cs = str.substring(i, i + c).toCharArray();

      int j = 0;
      do {
        int k;
        switch (j % 7) {
          case 0:
            k = 68;
            break;
          case 1:
            k = 62;
            break;
          case 2:
            k = 103;
            break;
          case 3:
            k = 34;
            break;
          case 4:
            k = 5;
            break;
          case 5:
            k = 68;
            break;
          default:
            k = 19;
            break;
        }
        cs[j] = (char) (cs[j] ^ (op ^ k));
        j++;
      } while (j < cs.length);

      ss[n++] = new String(cs).intern();

      i += c;
      if (i < length) {
        c = str.charAt(i);
        continue;
      }

      // When the first block runs out, the loop switches to a second block with its own starting
      // length and op. The last flag stops the loop after that block.
      if (last) break;

      // continue with the second block
      str = "";
      length = "".length();
      c = '\n';
      i = -1;
      op = 66;
      last = true;
    }

    // These entries are picked by index from ss, not taken from the named constants above.
    // TYPE_LIST then appends ss[0] after them.
    TYPE_ORDER = new String[] { ss[1], ss[2], ss[5], ss[6], ss[4], ss[3] };
    TYPE_LIST = ArrayUtils2.concat(GeoJsonTypes.TYPE_ORDER, new String[] { ss[0] });
  }

  static public final String[] TYPE_ORDER;

  static public final String[] TYPE_LIST;

}

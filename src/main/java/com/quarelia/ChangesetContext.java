/*
 * Carries a changeset applier, an optional Boolean flag, a resource and a strict switch in final
 * fields. A class-wide debug setting is read once from a system property when the class loads, and
 * it forces strict on for every context made afterwards.
 */
package com.quarelia;

import com.quarelia.util.res.Resource;

public class ChangesetContext<FM> {
  public final ChangesetApplier<FM> formatter;
  /**
   * Boxed, so a null is stored as given; neither constructor checks it.
   */
  public final Boolean flag;
  public final Resource resources;
  public final boolean strict;

  public ChangesetContext(ChangesetApplier<FM> formatter, Boolean flag, Resource resources) {
    // Callers that leave out strict get true.
    this(formatter, flag, resources, true);
  }

  public ChangesetContext(ChangesetApplier<FM> formatter, Boolean flag, Resource resources, boolean strict) {
    this.formatter = formatter;
    this.flag = flag;
    this.resources = resources;
    // debugEnabled is fixed at class load, so the strict argument only counts while that setting
    // is false.
    this.strict = strict || debugEnabled;
  }

  public static final boolean debugEnabled;

  private static int[] cachedIds;

  static {
    if (getCachedIds() != null) {
      setCachedIds(new int[3]);
    }

    // Decodes the property name.
    char[] chars = "".toCharArray();
    int index = 0;
    int limit = chars.length;
    int key = 102;
    boolean decoding = chars.length <= 1;
    // Each pass restores one character by XOR with key combined with a mask picked from index
    // modulo 7; once index reaches the length, the interned text is the property name. A
    // zero-length name skips the lookup and leaves the flag false.
    if (limit == 0) debugEnabled = false; else while (true) {
      if (decoding) {
        int xorKey = key;
        int position = index;
        while (true) {
          char ch = chars[position];
          int mask;
          switch (index % 7) {
            case 0:
              mask = 116;
              break;
            case 1:
              mask = 11;
              break;
            case 2:
              mask = 95;
              break;
            case 3:
              mask = 70;
              break;
            case 4:
              mask = 58;
              break;
            case 5:
              mask = 41;
              break;
            default:
              mask = 83;
              break;
          }
          chars[position] = (char) (ch ^ (xorKey ^ mask));
          index++;
          if (key != 0) {
            break;
          }
          xorKey = key;
          position = key;
        }
        decoding = false;
        continue;
      }
      if (limit <= index) {
        String property = new String(chars).intern();
        // Read as a boolean, with false passed as the default.
        debugEnabled = RuntimeEnv.getBooleanProperty(property, false);
        break;
      }
      decoding = true;
    }
  }

  public static void setCachedIds(int[] cachedIds1) {
    ChangesetContext.cachedIds = cachedIds1;
  }

  public static int[] getCachedIds() {
    return ChangesetContext.cachedIds;
  }

}

/*
 * Immutable key/value pair whose string form joins key and value with a separator decoded once in
 * the static initializer.
 */
package com.quarelia;

public final class KeyValuePair {
  
  public final String key;
  public final String value;
  private final static String separator;

  static {
    char[] chars = "".toCharArray();
    // Decode by XOR with the key and a seven-entry mask table
    int k = 0;
    // The guard skips the do-while for a zero-length array, which would otherwise index chars[0].
    if (chars.length != 0) do {
      int mask;
      // The mask cycles with period seven, so character k uses entry k % 7; for example k = 9 uses
      // the case 2 mask.
      switch (k % 7) {
      case 0: mask = 35; break;
      case 1: mask = 110; break;
      case 2: mask = 52; break;
      case 3: mask = 82; break;
      case 4: mask = 33; break;
      case 5: mask = 126; break;
      default: mask = 112; break;
      }
      chars[k] = (char) (chars[k] ^ (122 ^ mask));
      k++;
    } while (k < chars.length);
    separator = new String(chars).intern();
  }
  
  public KeyValuePair(String key, String v) {
    this.key = key;
    this.value = v;
  }
  
  /**
   * Concatenation renders a null key or value as "null"; the output opens with '[' before the key.
   */
  @Override public String toString() {
    return '['+key + separator + value;
  }
  
}

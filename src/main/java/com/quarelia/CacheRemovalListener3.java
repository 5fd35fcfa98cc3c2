/*
 * Reacts to entries leaving a Guava cache keyed by string pairs. For each removal it logs the key
 * and cause when debugging is on, then hands the key to the owning TimedCache so that cache drops
 * its own record too.
 */
package com.quarelia;

import com.google.common.cache.RemovalCause;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import java.io.PrintStream;

class CacheRemovalListener3 implements RemovalListener<StringPair, Boolean>
{
  /**
   * Owner whose debug flag gates logging and whose invalidateKey receives every removed key.
   */
  final TimedCache cache;
  private static final String[] strings;
  
  CacheRemovalListener3(final TimedCache cache) {
    super();
    this.cache = cache;
  }
  
  @Override
  public void onRemoval(final RemovalNotification<StringPair, Boolean> removalNotification) {
    final StringPair key = removalNotification.getKey();
    if (this.cache.debug) {
      final PrintStream out = System.out;
      final RemovalCause cause = removalNotification.getCause();
      out.println(CacheRemovalListener3.strings[0] + key + CacheRemovalListener3.strings[1] + cause);
    }
    // Runs whatever the removal cause, so an entry that expired or was evicted is invalidated the
    // same way as one removed by hand.
    this.cache.invalidateKey(key, true);
  }
  
  // Decodes the packed string table, XOR-masked with a fixed key.
  static {
    final String[] decoded = new String[2];
    int decodedCount = 0;
    final String packed = "";
    final int packedLength = packed.length();
    int partLength = 14;
    int offset = -1;
    if (packed.length() > 0) while (true) {
      offset++;
      final char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: {
            mask = 43;
            break;
          }
          case 1: {
            mask = 24;
            break;
          }
          case 2: {
            mask = 28;
            break;
          }
          case 3: {
            mask = 49;
            break;
          }
          case 4: {
            mask = 84;
            break;
          }
          case 5: {
            mask = 69;
            break;
          }
          default: {
            mask = 96;
            break;
          }
        }
        chars[index] = (char)(chars[index] ^ (125 ^ mask));
        index++;
      } while (index < chars.length);
      decoded[decodedCount++] = new String(chars).intern();
      // Each later part's length is stored as the character right after the previous part; the
      // loop ends once the offset reaches the end of the packed text.
      if ((offset += partLength) < packedLength) {
        partLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    strings = decoded;
  }
}

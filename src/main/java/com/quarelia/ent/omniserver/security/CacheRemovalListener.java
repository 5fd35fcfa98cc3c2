/*
 * Reacts to entries leaving a Guava cache keyed by CacheKey: each removal whose cause is not
 * expiry is written to the debug log with its key and cause, and the removed CachedValue is then
 * disposed. A failure in either step is caught and logged with the key, so onRemoval always
 * returns normally.
 */
package com.quarelia.ent.omniserver.security;

import com.google.common.cache.RemovalCause;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.quarelia.util.DebugLog;
import com.quarelia.CacheKey;

/**
 * Listener for cache removal. Reports removals other than expiry and disposes
 * the removed value.
 */
class CacheRemovalListener implements RemovalListener<CacheKey, CachedValue>
{
  final SecurityContext2 owner;

  private static final String[] strings;

  // decodes the string table
  static
  {
    final String[] decoded = new String[2];
    int count = 0;
    final String data = "";
    final int dataLength = data.length();
    int chunkLength = '=';
    int pos = -1;
    // Each segment is XORed char by char with 8 combined with one of seven masks, chosen by the
    // char's index modulo 7. The char after a segment gives the next segment's length, and the
    // loop stops once pos reaches or passes the end of the data.
    if (data.length() != 0) while (true)
    {
      pos++;
      final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      for (int j = 0; j < chars.length; j++)
      {
        final int mask;
        switch (j % 7)
        {
          case 0:
            mask = 113;
            break;
          case 1:
            mask = 100;
            break;
          case 2:
            mask = 22;
            break;
          case 3:
            mask = 63;
            break;
          case 4:
            mask = 116;
            break;
          case 5:
            mask = 40;
            break;
          default:
            mask = 127;
            break;
        }
        chars[j] = (char) (chars[j] ^ (8 ^ mask));
      }
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos >= dataLength)
        break;
      chunkLength = data.charAt(pos);
    }
    strings = decoded;
  }

  CacheRemovalListener(final SecurityContext2 owner)
  {
    super();
    this.owner = owner;
  }

  @Override
  public void onRemoval(final RemovalNotification<CacheKey, CachedValue> notification)
  {
    try
    {
      final RemovalCause cause = notification.getCause();
      // Expired entries are not logged. Every other cause, such as explicit removal, replacement,
      // collection or size eviction, is reported.
      if (cause != RemovalCause.EXPIRED)
      {
        final Object key = notification.getKey();
        DebugLog.print((Object) (strings[1] + key + "" + cause));
      }
      // Guava can hand over a null value when it has already been garbage-collected, hence the
      // check before dispose.
      final CachedValue value = notification.getValue();
      if (value != null)
        value.dispose();
    }
    catch (final Exception e)
    {
    	final Object key = notification.getKey();
      SecurityContext2.logger.error(strings[0] + key + "",e);
    }
  }
}

/*
 * Base class for writers of named entries that share one ParamRegistry context. Subclasses supply
 * write. withPrefix wraps this writer in a PrefixedLogger, while log shows a notice through
 * MessageDialogs instead of writing. A shared NoOpWriter default instance is created at class
 * load, after the message table is filled. A static state value controls computeFlag.
 */
package com.quarelia.datamodel;

import com.quarelia.ParamRegistry;
import com.quarelia.util.MessageDialogs;

public abstract class Logger2
{
  protected final ParamRegistry context;
  public final static Logger2 defaultInstance;
  private static int state;
  private static final String[] strings;

  static {
    setState(57);
    String[] decoded = new String[3];
    decode("", '\u0014', decoded);
    strings = decoded;
    // Created last in the static block, after strings is assigned.
    defaultInstance = new NoOpWriter();
  }

  // Decodes length-prefixed segments into out
  private static void decode(String encoded, char firstLength, String[] out)
  {
    // Same segment scheme as in DatabaseConnections, but with a fixed key of 117 and writing from
    // index 0.
    int[] masks = {61, 119, 111, 62, 91, 51, 65};
    int length = encoded.length();
    if (length == 0)
      return;
    int segmentLength = firstLength;
    int count = 0;
    int pos = -1;
    if (encoded.isEmpty()) return;
    while (true) {
      pos++;
      char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (117 ^ masks[j % 7]));
        j++;
      } while (j < chars.length);
      out[count++] = new String(chars).intern();
      pos += segmentLength;
      if (pos >= length)
        return;
      segmentLength = encoded.charAt(pos);
    }
  }

  protected Logger2(ParamRegistry context)
  {
    this.context = context;
  }

  public abstract void write(String entryName, String entryContent);

  public final Logger2 withPrefix(String aPrefix)
  {
    return new PrefixedLogger(this, aPrefix);
  }

  public final OptionNameMapper createFormatter()
  {
    return new OptionNameMapper(context);
  }

  /**
   * A null name shows nothing; otherwise the notice text is strings[1] + name + strings[0] +
   * content.
   */
  public final void log(String name, String content)
  {
    if (name != null) {
      MessageDialogs.showNoticeDefault(strings[2], strings[1] + name + strings[0] + content);
    }
  }

  public static void setState(int state)
  {
    Logger2.state = state;
  }

  public static int getState()
  {
    return state;
  }

  /**
   * Class load sets state to 57, so this returns 0 until setState(0) is called, then 124.
   */
  public static int computeFlag()
  {
    return (getState() == 0 ? 124 : 0);
  }
}

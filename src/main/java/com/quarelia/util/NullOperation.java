/*
 * A singleton operation whose evaluate gives no metric. Its name is looked up through Messages,
 * and its label comes from a string table unpacked in the static block. The block assigns s before
 * it creates INSTANCE, so the table is filled by the time the instance can be used.
 */
package com.quarelia.util;

final class NullOperation extends BaseItem
{
  public final static NullOperation INSTANCE;

  // Decodes the packed string table of length-prefixed chunks.
  static
  {
    final String[] strings = new String[2];
    int count = 0;
    final String packed = "";
    final int packedLength = packed.length();
    int chunkLength = 6;
    // pos starts at -1 so that each pass's first increment skips the length character before every
    // chunk after the first.
    int pos = -1;

    while (!packed.isEmpty())
    {
      pos++;
      final char[] chars = packed.substring( pos, pos + chunkLength ).toCharArray();
      int j = 0;
      do
      {
        final int mask;
        switch( j % 7 )
        {
          case 0:
            mask = 58;
            break;
          case 1:
            mask = 26;
            break;
          case 2:
            mask = 97;
            break;
          case 3:
            mask = 58;
            break;
          case 4:
            mask = 64;
            break;
          case 5:
            mask = 126;
            break;
          default:
            mask = 26;
            break;
        }

        // Every chunk in this table uses the single key 67, combined with the mask for j mod 7.
        chars[j] = (char)( chars[j] ^ ( 67 ^ mask ) );
        j++;
      }
      while( j < chars.length );

      strings[count++] = new String( chars ).intern();

      if( ( pos += chunkLength ) >= packedLength )
        break;

      chunkLength = packed.charAt( pos );
    }

    s = strings;
    INSTANCE = new NullOperation();
  }

  /**
   * Private, so INSTANCE is the only instance.
   */
  private NullOperation()
  {
  }

  @Override
  public String getName()
  {
    return Messages.getMessage( s[0] );
  }

  @Override
  public String getLabel()
  {
    return s[1];
  }

  @Override
  protected Metric2 evaluate( final Number a, final Number b ) throws FlagException
  {
    // Gives null for every pair of inputs and throws nothing.
    return null;
  }

  @Override
  public int getSortOrder()
  {
    return 2;
  }

  private final static String[] s;
}

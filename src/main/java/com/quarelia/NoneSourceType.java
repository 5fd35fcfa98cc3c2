/*
 * A singleton driver type. Its label and help text come from its strings table, it creates new
 * AvalancheConnectionOptions as settings, and it reports every settings object as not editable.
 */
package com.quarelia;

public class NoneSourceType extends AbstractDbDriver<AvalancheConnectionOptions>
{
  public static final String EMPTY_TEXT = "";
  /**
   * Assigned at the end of the static initializer, after strings, so getLabel and getHelpText
   * called on it find the table already built.
   */
  public static final NoneSourceType INSTANCE;

  /**
   * The constructor is private, so callers cannot create further instances outside this class.
   */
  private NoneSourceType()
  {
  }

  @Override
  public String getLabel()
  {
    return strings[0];
  }
  private static final String[] strings;
  /**
   * Fills the strings table chunk by chunk. Each character is XORed with 1 combined with a key
   * that repeats every seven positions. The char after a chunk gives the next chunk's length, and
   * reading stops once the position reaches the end of the data.
   */
  static
  {
    // Decode the string table
    String[] tmpStr = new String[2];
    int strIdx = 0;
    String strDatA = "";
    int strLen = strDatA.length();
    int chunkPos = -1;
    char chunkLen = 9;
    if (strLen > 0) while (true)
    {
      chunkPos++;
      char[] chunkChars = strDatA.substring(chunkPos, chunkPos + chunkLen).toCharArray();
      for (int offset = 0; offset < chunkChars.length; offset++)
      {
        int key;
        switch (offset % 7)
        {
          case 0: key = 95; break;
          case 1: key = 48; break;
          case 2: key = 64; break;
          case 3: key = 22; break;
          case 4: key = 41; break;
          case 5: key = 118; break;
          default: key = 127; break;
        }
        chunkChars[offset] = (char)(chunkChars[offset] ^ (1 ^ key));
      }
      tmpStr[strIdx++] = new String(chunkChars).intern();
      chunkPos += chunkLen;
      if (chunkPos >= strLen)
        break;
      chunkLen = strDatA.charAt(chunkPos);
    }
    strings = tmpStr;
    INSTANCE = new NoneSourceType();
  }


  @Override
  public String getHelpText()
  {
    return strings[1];
  }

  @Override
  public AvalancheConnectionOptions createSettings()
  {
    return new AvalancheConnectionOptions();
  }


  @Override
  public boolean isEditable(AvalancheConnectionOptions settings)
  {
    return false;
  }
}

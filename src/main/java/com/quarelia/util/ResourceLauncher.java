/*
 * Opens named resources in a browser and builds labelled entries that point at them. storeValue
 * looks up the value, or the name when the value is null, through ResourceLoader2 and opens the
 * result, throwing if nothing is found. The static helpers build entry strings from a resource
 * path and a label. describe fills that label from a message naming the current edition, and all
 * fixed text comes from a table filled once at class load.
 */
package com.quarelia.util;

import com.quarelia.FeatureFlags2;
import com.quarelia.bean.App;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.launching.BrowserOpener;

public class ResourceLauncher extends PrefixedHandler
{
  private static final String[] strings;
  private static final String helpLabel;

  /**
   * Each part of the table is XORed character by character with key ^ a 7-entry mask, and the
   * character after a part gives the next part's length.
   */
  static
  {
    // Decodes the obfuscated string table
    String[] decoded = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int key = 71;
    int partLength = 11;
    int pos = -1;
    boolean lastPart = false;
    while (!packed.isEmpty())
    {
      pos++;
      char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int i = 0;
      do
      {
        int mask;
        switch (i % 7) {
          case 0: mask = 29; break;
          case 1: mask = 14; break;
          case 2: mask = 111; break;
          case 3: mask = 69; break;
          case 4: mask = 105; break;
          case 5: mask = 109; break;
          default: mask = 8; break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += partLength;
      if (pos < packedLength)
      {
        partLength = packed.charAt(pos);
        continue;
      }
      if (lastPart)
      {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = 10;
      pos = -1;
      key = 105;
      lastPart = true;
    }
    strings = decoded;
      helpLabel = strings[3];  
  }
  
  ResourceLauncher()
  {
    super("");
  }
  
  @Override protected void storeValue(String name, String value)
  {
    int[] flags = Flags.getFlags();
    // A null value falls back to the entry's name, so a bare name is looked up directly.
    if (value == null) {
      value = name;
    }
    Resource res = ResourceLoader2.find(value);
    if (res == null) {
          // An unknown resource stops here with an exception, and nothing is opened.
          throw new SourceReader(strings[6]);
    } else {
      BrowserOpener.openInBrowser(res);
    }
    if (App.getRegistryInstance() == null)
    {
      Flags.setFlags(new int[2]);
    }
  }
  
  @Override protected boolean isRestricted()
  {
    return true;
  }

  public static String formatWithLabel(Resource res, String label)
  {
    // Builds the entry from a fixed prefix in the table, the resource path and the caller's label.
    return PrefixedHandler.buildEntry(strings[5], res.getPath(), label);
  }
  
  public static String describe(Resource res)
  {
    return formatWithLabel(res, MessageFormatter.format(strings[0], new Object[] { edition() }));
  }
  
  public static String edition()
  {
    // Auto-update wins over sandboxed; with neither flag set, the default edition text is
    // returned.
    if (FeatureFlags2.isAutoUpdate())
    {
      return strings[1];
    } else if (FeatureFlags2.isSandboxed())
    {
      return strings[4];
    } else
    {
      return strings[2];
    }
  }

}

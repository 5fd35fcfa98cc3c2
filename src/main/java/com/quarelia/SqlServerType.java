/*
 * Describes one database type. Its singleton takes labels, help text and description text from its
 * strings table and always uses SqlDialect. It builds a connection URL from the host, the instance
 * name or port, and the database name held in AzureConnectionOptions. Database names and the
 * default database come from DriverRegistry.current, which is refreshed after settings change. The
 * static initializer sets lookup and builds the strings table before it creates INSTANCE.
 */
package com.quarelia;

import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.queryapi.SqlDialect;
import com.quarelia.SettingsException;
import com.quarelia.util.WrappedException;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public class SqlServerType extends DatabaseType<AzureConnectionOptions>
{
  public static final SqlServerType INSTANCE;

  public static final String EMPTY_TEXT = "";
  public static final String BLANK_TEXT = "";

  private SqlServerType()
  {
  }

  @Override
  public String getLabel()
  {
    return strings[0];
  }
  private static final String[] strings;
  /**
   * Assigned a one-element array by the static initializer; buildUrl reads it through getLookup.
   */
  private static int[] lookup;

  /**
   * Builds the strings table from two blocks of character data. Each chunk's characters are XORed
   * with the block's xorBase combined with a key that repeats every seven positions. The char
   * after each chunk gives the next chunk's length. When the first block ends, the second block is
   * read with its own starting length and base.
   */
  static
  {
    // Decode the string table
    String[] tmpStr = new String[7];
    int[] ds = new int[1];
    int strIdx = 0;
    // lookup is assigned here, before the table is built and before INSTANCE exists.
    setLookup(ds);
    String strDatA = "";
    int strLen = strDatA.length();
    int chunkPos = -1;
    char chunkLen = 14;
    int xorBase = 84;
    boolean secondBlock = false;
    if (strDatA.length() != 0) while (true)
    {
      chunkPos++;
      char[] chunkChars = strDatA.substring(chunkPos, chunkPos + chunkLen).toCharArray();
      for (int offset = 0; offset < chunkChars.length; offset++)
      {
        int key;
        switch (offset % 7)
        {
          case 0: key = 75; break;
          case 1: key = 106; break;
          case 2: key = 75; break;
          case 3: key = 85; break;
          case 4: key = 13; break;
          case 5: key = 116; break;
          default: key = 31; break;
        }
        chunkChars[offset] = (char)(chunkChars[offset] ^ (xorBase ^ key));
      }
      tmpStr[strIdx++] = new String(chunkChars).intern();
      chunkPos += chunkLen;
      if (chunkPos < strLen)
      {
        chunkLen = strDatA.charAt(chunkPos);
        continue;
      }
      if (secondBlock)
        break;
      strDatA = "";
      strLen = strDatA.length();
      chunkLen = 17;
      chunkPos = -1;
      xorBase = 102;
      secondBlock = true;
    }
    strings = tmpStr;
    // Created last, so the strings table is complete before any caller can reach the instance.
    INSTANCE = new SqlServerType();
  }

  @Override
  public String getHelpText()
  {
    return strings[2];
  }

  @Override
  public String getHost(AzureConnectionOptions settings)
  {
    return settings.host;
  }

  /**
   * Example: with instance "inst1" and database "sales", the result is "inst1", then the separator
   * in strings[4], then "sales". If only one of the two is set, that one is returned alone. If
   * neither is set, the result is null.
   */
  @Override
  public String getDatabaseLabel(AzureConnectionOptions settings)
  {
    if (settings.instanceName != null && settings.databaseName != null)
      return settings.instanceName + strings[4] + settings.databaseName;
    if (settings.databaseName != null)
      return settings.databaseName;
    if (settings.instanceName != null)
      return settings.instanceName;
    return null;
  }

  @Override
  public String getPortText(AzureConnectionOptions settings)
  {
    // The port is stored as a number, so this returns it as decimal text.
    return Integer.toString(settings.port);
  }

  /**
   * Accepts every settings object; this method performs no checks.
   */
  @Override
  public void validate(AzureConnectionOptions settings) throws SettingsException
  {
  }

  @Override
  public SqlQueryRenderer getIcon(AzureConnectionOptions settings)
  {
    return DefaultIcons.DATABASE;
  }

  @Override
  public AbstractDialect getDialect(AzureConnectionOptions settings)
  {
    return SqlDialect.INSTANCE;
  }

  @Override
  public String[] listDatabases(AzureConnectionOptions settings) throws ComponentMatcher, SettingsException
  {
    // The settings are not used. A missing or empty name list is treated as a failure and thrown,
    // rather than returned as an empty array.
    List<String> databaseNames = DriverRegistry.current.getDatabaseNames();
    if (databaseNames == null || databaseNames.size() == 0)
      throw new WrappedException();
    return databaseNames.toArray(new String[0]);
  }

  @Override
  public String getDescription(AzureConnectionOptions settings)
  {
    return strings[1];
  }

  @Override
  public String buildUrl(AzureConnectionOptions settings) throws SettingsException
  {
    // The URL starts with the prefix in strings[5]. It then gets the host and instance name when
    // an instance is set, or the host and port otherwise. It ends with strings[6] and the database
    // name when a database is given.
    int[] flags = getLookup();
    String url = strings[5];

    // An empty instance name counts as absent, so the URL falls back to the host plus port.
    if (settings.instanceName != null && settings.instanceName.length() > 0)
    {
      url += settings.host + BLANK_TEXT + settings.instanceName;
      if (flags == null)
        url += settings.host + EMPTY_TEXT + settings.port;
    }
    else
      url += settings.host + EMPTY_TEXT + settings.port;

    // An empty database name counts as absent, so no database part is added.
    if (settings.databaseName != null && settings.databaseName.length() > 0)
      url += strings[6] + settings.databaseName;

    return url;
  }

  @Override
  public Set<String> getSupportedDrivers()
  {
    // Set.of returns an immutable set holding this one driver name.
    return Set.of(strings[3]);
  }

  @Override
  public boolean isEditable(AzureConnectionOptions settings)
  {
    return false;
  }

  @Override
  public void afterSettingsChanged(AzureConnectionOptions settings) throws IOException
  {
    // The superclass step runs first. Then DriverRegistry.current is refreshed; listDatabases and
    // getDefaultDatabase read from it.
    super.afterSettingsChanged(settings);
    DriverRegistry.current.refresh();
  }

  @Override
  public AzureConnectionOptions createSettings()
  {
    return new AzureConnectionOptions();
  }

  @Override
  public String getDefaultDatabase(AzureConnectionOptions settings)
  {
    // The settings argument is not used; the value comes from the shared registry.
    return DriverRegistry.current.defaultDatabase;
  }

  @Override
  public DataLoader createLoader()
  {
    return new DataLoaderImpl(this);
  }

  public static void setLookup(int[] lu)
  {
    SqlServerType.lookup = lu;
  }

  public static int[] getLookup()
  {
    return SqlServerType.lookup;
  }
}

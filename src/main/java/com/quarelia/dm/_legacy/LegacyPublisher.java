package com.quarelia.dm._legacy;

import com.quarelia.Executable;

/**
 * The publisher of tables to spreadsheet files under their legacy settings.
 */
public class LegacyPublisher
{
  /** The work that writes a table as its spreadsheet settings say. */
  public Executable createExecutable()
  {
    return new LegacyExecutable();
  }
}

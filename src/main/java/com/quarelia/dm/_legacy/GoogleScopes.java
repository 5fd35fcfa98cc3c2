package com.quarelia.dm._legacy;

import com.google.api.services.drive.DriveScopes;
import com.google.api.services.sheets.v4.SheetsScopes;

/**
 * The OAuth scopes that a Google services connection asks for: the Drive files it reads, creates and updates
 * (DriveApi) and the spreadsheets it lists, reads and writes (GoogleSheetsChoices, SheetsExporter).
 */
public final class GoogleScopes
{
  private GoogleScopes()
  {
  }

  public static String[] all()
  {
    return new String[] { DriveScopes.DRIVE, SheetsScopes.SPREADSHEETS };
  }
}

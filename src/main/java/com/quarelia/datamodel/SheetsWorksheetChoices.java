/*
 * Lists the worksheet names of the Google spreadsheet set in the publisher options. It does so
 * only when the options carry at least one OAuth connection id. It then resolves the first saved
 * connection through a runner created for the current project, builds a Sheets client from it and
 * reads the worksheet names of privateSpreadsheetKey. Each name becomes a choice, and results are
 * cached hourly.
 */
package com.quarelia.datamodel;

import com.google.api.services.sheets.v4.Sheets;
import com.quarelia.ItemRegistry3;
import com.quarelia.GoogleOAuthConnection;
import com.quarelia.OAuthConnectorOptions;
import com.quarelia.Project;
import com.quarelia.Resolver3;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ChoiceProvider;
import com.quarelia.dm._legacy.LegacyConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SheetsWorksheetChoices extends ChoiceProvider<GoogleSheetsPublisherOptions> {
  
  public static final String CHOICES_KEY = "GoogleSheetsPublisherWorksheetChoices";
  
  private static final String DECODED_NAME = decode("");
  
  public static final SheetsWorksheetChoices INSTANCE = new SheetsWorksheetChoices();
  
  /**
   * Private, so INSTANCE is the only instance.
   */
  private SheetsWorksheetChoices() {}
  
  @Override
  public String getKey() {
    return DECODED_NAME;
  }
  
  @Override
  public ArrayCache getCachePolicy() {
    return ArrayCache.HOURLY;
  }
  
  @Override
  public boolean isCacheable() {
    return true;
  }
  
  @Override
  public List<ChoiceMeta> fetchChoices(final GoogleSheetsPublisherOptions params, final String currentProjectName, final Locale locale) throws Exception {
    String scope = SpreadsheetScope.getTag();
    final List<ChoiceMeta> choices = new ArrayList<>();
    final OAuthConnectorOptions oauthOptions = params.oauthOptions;
    // A null or empty id list returns an empty list without touching the project or contacting
    // Google.
    if (oauthOptions.oauthConnectionIds != null && oauthOptions.oauthConnectionIds.size() > 0) {
      final Project currentProject = ItemRegistry3.INSTANCE.getItemByName(currentProjectName);
      Resolver3 resolver = WorkflowHelper.createRunner(currentProject);
      // Only the first connection id is used, and any others are ignored.
      GoogleOAuthConnection connection = GoogleServicesProvider.INSTANCE.getSavedConnection(resolver, oauthOptions.oauthConnectionIds.get(0));
      Sheets sheets = GoogleServicesProvider.INSTANCE.createSheets(connection);
      String spreadsheetId = params.privateSpreadsheetKey;
      // The connection and the Sheets client are built before this test, yet a null key still
      // yields an empty list.
      if (spreadsheetId != null) {
        List<String> names = LegacyConverter.listWorksheetNames(sheets, spreadsheetId, false);
        for (String name: names) {
          // The worksheet name serves as both the value and the label.
          choices.add(ChoiceMeta.of(name, name, null));
          if (scope == null) {
            break;
          }
        }
      }
    }
    return choices;
  }
  
  // strings are stored encoded and restored when the class loads
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 67;
          break;
        case 1:
          mask = 29;
          break;
        case 2:
          mask = 39;
          break;
        case 3:
          mask = 113;
          break;
        case 4:
          mask = 12;
          break;
        case 5:
          mask = 79;
          break;
        default:
          mask = 111;
          break;
      }
      chars[i] = (char) (chars[i] ^ (11 ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
  
}

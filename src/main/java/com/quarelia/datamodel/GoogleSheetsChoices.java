/*
 * Builds spreadsheet choices from the first OAuth connection id in the connector options.
 * fetchChoices gets a runner for the registry item named by registryName, loads the saved Google
 * connection through GoogleServicesProvider, and creates a Drive client from it. LegacyConverter
 * turns that client into SpreadsheetRef entries, and each entry's key and name become a
 * ChoiceMeta. The provider is a single shared instance whose key is fixed at class load, with
 * caching enabled and an hourly cache policy.
 */
package com.quarelia.datamodel;

import com.quarelia.GoogleOAuthConnection;
import com.quarelia.ItemRegistry3;
import com.quarelia.OAuthConnectorOptions;
import com.quarelia.Resolver3;
import com.quarelia.bean.Credentials;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ChoiceProvider;
import com.quarelia.dm._legacy.LegacyConverter;
import com.quarelia.dm._legacy.SpreadsheetRef;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Lists the Google Sheets spreadsheets of an OAuth connection as choices. */
public class GoogleSheetsChoices extends ChoiceProvider<OAuthConnectorOptions> {

    public static final String GOOGLE_SHEETS_SPREADSHEET_CHOICES = "GoogleSheetsSpreadsheetChoices";

    public final static GoogleSheetsChoices INSTANCE;

    /**
     * Key returned by getKey, set once in the static block before INSTANCE is created.
     */
    private static final String TEXT;

    static {
        TEXT = decode("");
        INSTANCE = new GoogleSheetsChoices();
    }

    /**
     * XORs each character with 111 combined with a position mask that repeats every seven
     * characters, then interns the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            chars[i] = (char) (chars[i] ^ (111 ^ mask(i)));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 7;
            case 1:
                return 116;
            case 2:
                return 65;
            case 3:
                return 32;
            case 4:
                return 24;
            case 5:
                return 97;
            default:
                return 127;
        }
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private GoogleSheetsChoices() {
    }

    @Override public String getKey() {
        return TEXT;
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
    public List<ChoiceMeta> fetchChoices(OAuthConnectorOptions connectorOptions, String registryName, Locale locale) throws Exception {
        Credentials[] _credentials = GoogleServicesProvider.getCredentials();
        final ArrayList<ChoiceMeta> results = new ArrayList<>();
        // A null or empty id list returns an empty list without any remote call, and only the
        // first id is used.
        if (connectorOptions.oauthConnectionIds != null && connectorOptions.oauthConnectionIds.size() > 0) {
            Resolver3 runner = WorkflowHelper.createRunner(ItemRegistry3.REGISTRY.getItemByName(registryName));
            GoogleOAuthConnection conn = GoogleServicesProvider.INSTANCE.getSavedConnection(runner, connectorOptions.oauthConnectionIds.get(0));
            for (SpreadsheetRef ref : LegacyConverter.convert(GoogleServicesProvider.INSTANCE.createDrive(conn))) {
                results.add(ChoiceMeta.create(ref.key, ref.name, null));
                if (_credentials == null) {
                    break;
                }
            }
        }
        return results;
    }
}

package com.quarelia.datamodel;

import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.services.analytics.model.Account;
import com.google.api.services.analytics.model.Profile;
import com.quarelia.ItemRegistry3;
import com.quarelia.OAuthConnectorOptions;
import com.quarelia.Resolver3;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ChoiceProvider;

import java.util.ArrayList;
import java.util.Locale;

/** Lists the Google Analytics profiles of an OAuth connection as choices. */
public class GoogleAnalyticsChoices extends ChoiceProvider<OAuthConnectorOptions> {

    public static final String EMPTY = "";

    public final static GoogleAnalyticsChoices INSTANCE;

    private static final String[] TEXTS;

    static {
        String[] texts = new String[2];
        unpack("", '\u0003', texts);
        TEXTS = texts;
        INSTANCE = new GoogleAnalyticsChoices();
    }

    /** Decodes a packed string table; after each piece comes the length of the next one. */
    private static void unpack(String packed, int firstLength, String[] target) {
        int index = 0;
        int length = firstLength;
        int pos = 0;
        if (packed.isEmpty()) return;
        while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (75 ^ mask(i)));
                i++;
            } while (i < chars.length);
            target[index++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 121;
            case 1:
                return 37;
            case 2:
                return 71;
            case 3:
                return 44;
            case 4:
                return 90;
            case 5:
                return 5;
            default:
                return 100;
        }
    }

    protected GoogleAnalyticsChoices() {
    }

    @Override public String getKey() {
        return TEXTS[1];
    }

    @Override
    public final boolean isCacheable() {
        return true;
    }

    @Override
    public ArrayList<ChoiceMeta> fetchChoices(OAuthConnectorOptions source, String registryItem, Locale locale) throws Exception {
        final String DEFAULT_VALUE = ReportConfig2.getDefaultName();
        final ArrayList<ChoiceMeta> results = new ArrayList<>();
        if (source.oauthConnectionIds != null && source.oauthConnectionIds.size() > 0) {
            final String connectionId = source.oauthConnectionIds.get(0);
            AnalyticsEntityCache accountInfo;
            try {
                accountInfo = fetchAnalytics(connectionId, registryItem);
            } catch (TokenResponseException e) {
                return results;
            }
            for (Profile profile : accountInfo.getProfiles()) {
                Account account = accountInfo.getAccount(profile.getAccountId());
                results.add(ChoiceMeta.create(profile.getId(), account.getName() + TEXTS[0] + profile.getName(), null));
                if (DEFAULT_VALUE == null) {
                    break;
                }
            }
        }
        return results;
    }

    protected AnalyticsEntityCache fetchAnalytics(String connectionId, String registryItem) throws Exception {
        Resolver3 runner = WorkflowHelper.createRunner(ItemRegistry3.REGISTRY.getItemByName(registryItem));
        return ReportConfig2.ENTITY_LOADER.load(runner, connectionId);
    }

    @Override
    public ArrayCache getCachePolicy() {
        return ArrayCache.DAILY;
    }
}

package com.quarelia.datamodel;

import com.quarelia.ConnectionOptions;

import com.fasterxml.jackson.databind.JsonNode;
import com.quarelia.AzureConnectionOptions;
import com.quarelia.IdentifierSequence;
import com.quarelia.TableLister;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ChoiceProvider;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public final class FabricChoices extends ChoiceProvider<MicrosoftFabricOptions> {

    public static final String workspacesChoice = "fabricWorkspaces";
    public static final String itemsChoice = "fabricItems";
    public static final String tablesChoice = "fabricTables";
    public static final String columnsChoice = "fabricColumns";

    public static final FabricChoices WORKSPACES;
    public static final FabricChoices ITEMS;
    public static final FabricChoices TABLES;
    public static final FabricChoices COLUMNS;

    private final String key;

    private static final String[] TEXTS;

    static {
        String[] texts = new String[12];
        int count = unpack("", '\u000b', 71, texts, 0);
        unpack("", '\r', 53, texts, count);
        TEXTS = texts;
        WORKSPACES = new FabricChoices(TEXTS[8]);
        ITEMS = new FabricChoices(TEXTS[0]);
        TABLES = new FabricChoices(TEXTS[5]);
        COLUMNS = new FabricChoices(TEXTS[10]);
    }

    /** Decodes a packed string table; after each piece comes the length of the next one. */
    private static int unpack(String packed, int firstLength, int key, String[] target, int index) {
        int length = firstLength;
        int pos = 0;
        if (packed.isEmpty()) return index;
        while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
                i++;
            } while (i < chars.length);
            target[index++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return index;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 9;
            case 1:
                return 3;
            case 2:
                return 83;
            case 3:
                return 9;
            case 4:
                return 40;
            case 5:
                return 78;
            default:
                return 29;
        }
    }

    private FabricChoices(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public ArrayCache getCachePolicy() {
        return ArrayCache.NONE;
    }

    @Override
    public List<ChoiceMeta> listFilteredChoicesWithRefresh(List<ReflectiveBean> sources, String registryItem, Locale locale, String choiceType, boolean refresh) throws Exception {
        // On refresh, drop the cached data of a single Fabric source before listing
        if (refresh && sources != null && sources.size() == 1 && sources.get(0) instanceof MicrosoftFabricOptions) {
            final MicrosoftFabricOptions resolvedSource = TenantConnector.resolveConfig((MicrosoftFabricOptions) sources.get(0), registryItem);
            SupplierCache.INSTANCE.invalidate(resolvedSource);
        }
        return super.listFilteredChoices(sources, registryItem, locale, choiceType);
    }

    @Override
    public ArrayList<ChoiceMeta> fetchChoices(MicrosoftFabricOptions source, String registryItem, Locale locale) throws Exception {
        final String[] strings = DatabaseConnections.getMarkers();
        final ArrayList<ChoiceMeta> results = new ArrayList<>();
        if (source != null && source.discoveryConnected) {
            MicrosoftFabricOptions config = TenantConnector.resolveConfig(source, registryItem);
            if (TEXTS[2].equals(key) && (config.workspaceId == null || config.workspaceId.isEmpty())) {
                return results;
            }

            if (TEXTS[7].equals(key) || TEXTS[3].equals(key)) {
                if (!DatabaseConnections.hasRequiredIds(config)) {
                    return results;
                }
            }
            if (TEXTS[10].equals(key)) {
                if (config.table == null || config.table.isEmpty()) {
                    return results;
                }
            }
            DatabaseConnections.validateConfig(config);

            if (TEXTS[1].equals(key) || TEXTS[0].equals(key)) {
                com.quarelia.FabricClient client = new com.quarelia.FabricClient(config.tenantId, config.clientId, config.clientSecret);
                List<JsonNode> items = TEXTS[8].equals(key) ? client.listWorkspaces() : client.listItems(config.workspaceId);
                for (JsonNode item : items) {
                    String label = item.path(TEXTS[4]).asText();
                    if (TEXTS[0].equals(key)) {
                        String dbName = item.path(TEXTS[11]).asText();
                        label = label + TEXTS[6] + dbName + "";
                    }
                    results.add(ChoiceMeta.create(com.quarelia.FabricClient.toKind(item.path(TEXTS[9]).asText()), label, null));
                    if (strings != null) {
                        break;
                    }
                }
                if (strings == null) {
                    return results;
                }
            }
            if (TEXTS[10].equals(key)) {
                return TableColumnCompleter.INSTANCE.fetchChoices(DatabaseConnections.buildOptions(config), registryItem, locale);
            }

            MicrosoftFabricTarget target = DatabaseConnections.resolveTarget(config);
            AzureConnectionOptions vendorOptions = (AzureConnectionOptions) DatabaseConnections.buildConnectionOptions(config, target).vendorConnectionOptions;
            TableLister loader = new TableListerImpl(this, config, target);

            TreeSet<String> deduplicatedTableNames = new TreeSet<>();
            for (IdentifierSequence table : loader.loadTables(vendorOptions)) {
                deduplicatedTableNames.add(vendorOptions.getVendorType().qualify(vendorOptions).formatIdentifier(table));
                if (strings != null) {
                    break;
                }
            }
            for (String tableName : deduplicatedTableNames) {
                results.add(ChoiceMeta.of(tableName));
                if (strings != null) {
                    break;
                }
            }
        }
        return results;
    }

}

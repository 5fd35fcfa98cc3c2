/*
 * Copies and pastes a table's preference settings through the transfer machinery of
 * ItemTransferHandler. getSelection captures the table-wide field filters and each column's
 * secondary and tertiary preferences into an AggregatePrefsConfig, and collectItems turns such a
 * config back into change events against the source's base table. Availability and replacement
 * both depend on whether the source currently has any field filters.
 */
package com.quarelia;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.quarelia.util.Messages;

public class PreferencesTransferHandler extends ItemTransferHandler<AggregatePrefsConfig> {

    private static final int[] KEYS = {112, 73, 35, 52, 96, 124, 67};

    /**
     * Set in the constructor and cleared by dispose; the methods that read it need it set, so they
     * belong before dispose.
     */
    private Container3 source;

    public PreferencesTransferHandler(Container3 source) {
        super(source.getTable().getBaseTable());
        this.source = source;
    }

    @Override
    protected DataFlavor getDataFlavor() {
        return AggregatePrefsConfig.dataFlavor;
    }

    private static final String[] labels = new String[2];

    static {
        // Runs after KEYS and labels are assigned, since static initializers run in textual order.
        unpack("", 18, 89, labels, 0);
    }

    /** Reverses the XOR scrambling applied to stored strings. */
    private static String decode(String scrambled, int seed) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (seed ^ KEYS[i % 7]));
        }
        return new String(chars).intern();
    }

    /** Splits a packed string into length-prefixed parts and decodes each into target, starting at index. */
    private static int unpack(String packed, int firstLength, int seed, String[] target, int index) {
        // Parts after the first carry their length in the single char before them: with
        // firstLength 3 and a 7-char input whose char 3 has value 3, chars 0-2 form part one,
        // chars 4-6 form part two, and the method returns index + 2. An empty input writes nothing
        // and returns index unchanged.
        int length = firstLength;
        int pos = 0;
        if (packed.length() == 0) return index; else while (true) {
            target[index++] = decode(packed.substring(pos, pos + length), seed);
            pos += length;
            if (pos >= packed.length()) {
                return index;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    @Override
    protected String getPrimaryLabel() {
        // The primary and secondary labels read the two unpacked slots in reverse order, each used
        // as a message key.
        return Messages.getString(labels[1]);
    }

    @Override
    protected String getSecondaryLabel() {
        return Messages.getString(labels[0]);
    }

    @Override
    public void dispose() {
        super.dispose();
        source = null;
    }

    @Override
    protected boolean canReplace(AggregatePrefsConfig first, AggregatePrefsConfig second) {
        return hasPreferences();
    }

    protected boolean hasPreferences() {
        PrefsList fields = source.getFieldFilters();
        if (fields == null) {
            return false;
        }
        // A missing filter list and an empty one both count as no preferences, which turns off
        // both availability and replacement.
        return !fields.list.isEmpty();
    }

    @Override
    protected boolean isAvailable() {
        return hasPreferences();
    }

    @Override
    protected AggregatePrefsConfig getSelection() {
        DataTable2 selectedTable = source.getTable();
        AggregatePrefsConfig config = new AggregatePrefsConfig();
        config.prefsMap = new HashMap<>();
        // Table-level filters go under the generic type key, where collectItems reads them back
        // from prefsMap.
        config.prefsMap.put(TypeConstants.genericType.getKey(), source.getFieldFilters());

        config.columnsPrefsMap = new HashMap<>();
        for (AbstractNode col : selectedTable.getColumns()) {
            CPColPrefsMap cpMap = new CPColPrefsMap();
            cpMap.prefs = new HashMap<>();
            cpMap.prefs.put(TypeConstants.secondaryType.getKey(), source.getSecondaryPrefs(col));
            cpMap.prefs.put(TypeConstants.tertiaryType.getKey(), source.getTertiaryPrefs(col));
            // Keyed by column name, so columns sharing a name keep only the last one's
            // preferences.
            config.columnsPrefsMap.put(col.getName(), cpMap);
        }

        return config;
    }

    @Override
    protected void collectItems(AggregatePrefsConfig items, List<ChangeEvent2> output) {
        DataTable2 table = source.getTable().getBaseTable();
        SelectionSource selectionSource = source.getSelectionSource();
        DataTable2 targetTable = source.getTable();

        // Null results are skipped, for the table part and for each column entry alike.
        ChangeEvent2 tableChange = createItem(table, TypeConstants.genericType, targetTable, selectionSource, items.prefsMap);
        if (tableChange != null) {
            output.add(tableChange);
        }

        Set<Map.Entry<String, CPColPrefsMap>> mapEntries = items.columnsPrefsMap.entrySet();
        for (Map.Entry<String, CPColPrefsMap> mapEntry : mapEntries) {
            List<ChangeEvent2> changes = createItemsForEntry(mapEntry, table, selectionSource, null, false);
            if (changes != null) {
                output.addAll(changes);
            }
        }

    }

    @Override
    public Collection<Property<?>> getApplicableActions(Key2 additionalPart, CaseInsensitiveName target) {
        return defaultKeys();
    }

    public static Collection<Property<?>> defaultKeys() {
        Collection<Property<?>> defaultKeys = new ArrayList<>();
        defaultKeys.add(TypeConstants.secondaryType);
        defaultKeys.add(TypeConstants.tertiaryType);
        return defaultKeys;
    }

    public static Collection<Property<?>> tableKeys() {
        Collection<Property<?>> tableKeys = new ArrayList<>();
        tableKeys.add(TypeConstants.genericType);
        return tableKeys;
    }

}

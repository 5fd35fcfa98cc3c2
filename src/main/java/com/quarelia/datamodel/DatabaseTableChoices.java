/*
 * Supplies the table choices for a database connection: the connection's vendor type lists the
 * tables, and duplicates are dropped. The rest are sorted with OrderComparator, and each is
 * rendered by the vendor's SQL syntax into a ChoiceMeta. One shared instance serves all callers,
 * and its results may be cached for an hour.
 */
package com.quarelia.datamodel;

import com.quarelia.ConnectionSettings;
import com.quarelia.DatabaseType;
import com.quarelia.TableIdentifier;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ChoiceProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class DatabaseTableChoices extends ChoiceProvider<ConnectionSettings> {

    /**
     * The constructor is private, so this is the only instance.
     */
    public static final DatabaseTableChoices INSTANCE = new DatabaseTableChoices();
    public static final String DATABASE_TABLE_CHOICES = "databaseTableChoices";
    /**
     * Computed once at class load by decode and returned by getKey.
     */
    private static final String KEY = decode("");

    private DatabaseTableChoices() {
    }

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public ArrayList<ChoiceMeta> fetchChoices(ConnectionSettings settings, String context, Locale locale) throws Exception {
        DatabaseType vendorType = settings.getVendorType();
        List<TableIdentifier> tables = vendorType.getTableLister().loadTables(settings);
        // LinkedHashSet drops equal tables and keeps the first of each in load order; the sort
        // then sets the final order.
        List<TableIdentifier> list = new ArrayList<>(new LinkedHashSet<>(tables));
        Collections.sort(list, new OrderComparator(this));
        ArrayList<ChoiceMeta> result = new ArrayList<>();
        for (TableIdentifier tableIdentifier : list) {
            // The syntax is looked up again from the settings for each table.
            String value = vendorType.getSqlSyntax(settings).renderIdentifier(tableIdentifier);
            result.add(ChoiceMeta.of(value));
        }
        return result;
    }

    @Override
    public final boolean isCacheable() {
        return true;
    }

    @Override
    public ArrayCache getCachePolicy() {
        return ArrayCache.HOURLY;
    }

    // XORs each character with a position-dependent key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The key repeats every seven characters, so position 8 uses cipherByte(1) just as
            // position 1 does.
            chars[i] ^= 122 ^ cipherByte(i % 7);
        }
        return new String(chars).intern();
    }

    private static int cipherByte(int index) {
        switch (index) {
            case 0:
                return 57;
            case 1:
                return 123;
            case 2:
                return 51;
            case 3:
                return 121;
            case 4:
                return 121;
            case 5:
                return 97;
            default:
                return 126;
        }
    }
}

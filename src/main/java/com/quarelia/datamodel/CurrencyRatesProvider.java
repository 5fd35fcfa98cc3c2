/*
 * Replaces each fetched currency rate r with 1/r. Loading and parsing are inherited from the base
 * provider. This class supplies the rates request, built from the options' base currency and
 * currency list, the JSON paths from Columns2 and two fixed identifiers. loadData then rewrites
 * the resolved table: rows are collected in a TreeSet ordered by RateComparator, and the rate
 * column is retyped as DOUBLE.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.GuardException;
import com.quarelia.util.WrappedException;
import com.quarelia.FieldMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * Provides currency rates, each one inverted.
 */
public class CurrencyRatesProvider<OPTIONS extends OpenExchangeRatesLatestReportOptions> extends AbstractDataProvider<OPTIONS> {

    /**
     * Two decoded constants: index 0 is the source id and index 1 the source URL, both handed to
     * the base provider's tree.
     */
    private static final String[] STRINGS;

    static {
        // Splits the packed text into length-prefixed chunks. The first chunk is 21 chars, and
        // after each chunk one char gives the next chunk's length by its code value. For example,
        // 21 chars, then a char of value 4, then four chars give two strings, and the loop stops
        // at offset 26.
        String[] decoded = new String[2];
        String packed = "";
        int count = 0;
        int chunkLength = 21;
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            decoded[count++] = decode(packed.substring(offset, offset + chunkLength));
            offset += chunkLength;
            if (offset >= packed.length()) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        STRINGS = decoded;
    }

    public CurrencyRatesProvider(OPTIONS options, TaskQueue taskManager, FormatSettings formatSettings) {
        super(options, taskManager, formatSettings);
    }
    
    @Override
    public AbstractBlockType getSettings() {
        return DefaultBlockType.INSTANCE;
    }

    @Override
    protected WeightedKey loadData(Position2 context) throws WrappedException, GuardException, Exception {
        // Read before the base lookup. When it is nonzero, the loop below stops after its first
        // row, so at most one row is rewritten.
        int initCount = DefaultBlockType.getInitCount();
        WeightedKey weightedKey = super.loadData(context);
        if (weightedKey == null) {
            return null;
        }
        
        // Rows that RateComparator reports as equal are kept only once, and output order follows
        // the comparator, not the source.
        Set<List<Object>> values = new TreeSet<>(new RateComparator(this));
        List<List<Object>> rows = (List<List<Object>>) weightedKey.key.getColumnData();
        for (List<Object> values1 : rows) {
            List<Object> newRow = new ArrayList<>();
            // Only two-cell rows of pair name and numeric rate are kept; all other rows are
            // dropped. A rate of 4.0 becomes 0.25, and a rate of 0 becomes positive infinity under
            // double division.
            if (values1.size() == 2) {
                String currencyPair = (String) values1.get(0);
                Double value = 1.0 / ((Number) values1.get(1)).doubleValue();
                newRow.add(currencyPair);
                newRow.add(value);
                values.add(newRow);
            }
            if (initCount != 0) {
                break;
            }
        }
        
        // The column metadata is copied, and the second column is marked DOUBLE because every kept
        // rate is now a Double. The get(1) call assumes at least two columns.
        List<FieldMeta> ordered = new ArrayList(weightedKey.key.getColumns());
        List<FieldMeta> schema = BeanUtils3.copyOf(ordered);
        schema.get(1).dataType = DataType2.DOUBLE;
        DataTable resultset = new DataTable(schema, new ArrayList<>(values));
        // The weight of the original lookup is carried over unchanged.
        WeightedKey weightedKey1 = new WeightedKey (resultset, weightedKey.weight);
        return weightedKey1;
    }

    /**
     * Asks the client for rates using the configured base currency and currency list; exceptions
     * from the client propagate out of initialize.
     */
    @Override
    protected JSONObject requestData(OPTIONS options) throws WrappedException, GuardException, AppException {
        JSONObject response =  OpenExchangeRatesClient.INSTANCE.getRates(options.baseCurrency, options.currencies);
        return response;
    }
    
    @Override
    protected String getSourceUrl() {
        return STRINGS[1];
    }

    @Override
    protected List<SingleJsonPath> getSupportedItems() {
        return Columns2.getEntries();
    }

    @Override
    protected String getSourceId() {
        return STRINGS[0];
    }

    /**
     * Uses the same XOR scheme as the base class, with its own position values and key 43. The
     * do-while reads index 0 before testing the length, so chunks must be non-empty.
     */
    private static String decode(String chunk) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 66;
                    break;
                case 4:
                    mask = 106;
                    break;
                case 5:
                    mask = 79;
                    break;
                default:
                    mask = 100;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (43 ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}

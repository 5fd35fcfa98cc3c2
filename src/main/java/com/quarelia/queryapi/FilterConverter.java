/*
 * Translates a Filter2 request predicate into a tree of AbstractCachedBitSet filter nodes bound to
 * columns of the DataTable2 given to the constructor. convert normalizes the predicate and then
 * dispatches on its type. AND, OR and NOT predicates recurse back into convert for each child.
 * Field-value predicates are resolved by column index into list, pattern or comparison nodes, and
 * geo-distance predicates become a ToleranceFilter. A static strict flag, shared by every instance
 * and set to true at class load, decides how many group clauses are kept and how date list values
 * are handled.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.DateConverter;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.PatternSpec;
import com.quarelia.RetainedMarker;
import com.quarelia.DataTable2;
import com.quarelia.PatternNode;
import com.quarelia.OrFilter2;
import com.quarelia.NotFilter;
import com.quarelia.NodeContainer;
import com.quarelia.LongInterval;
import com.quarelia.DoubleItem;
import com.quarelia.KeyedList;
import com.quarelia.Range;
import com.quarelia.AndExpression;
import com.quarelia.AbstractCachedBitSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RetainedMarker
public class FilterConverter {
    /**
     * The table supplies column indexes and the double, integer and date type checks that choose
     * the node kind; this class only reads it.
     */
    private final DataTable2 schema;
    public FilterConverter(DataTable2 schema) {
        this.schema = schema;
    }
    /**
     * Returns null for a null predicate, so callers must accept a null node. Groups and NOT
     * recurse through this method, so each nested predicate is normalized again before dispatch.
     * Any type not matched below ends in IllegalStateException.
     */
    public AbstractCachedBitSet convert(Filter2 predicate) throws RestApiException {
        if (predicate == null) {
            return null;
        }
        // Every later step reads the normalized predicate, not the argument as passed in.
        predicate = FilterNormalizer.normalizedCopy(predicate);
        if (predicate.type == FilterType.AND) {
            return convertGroup(new AndExpression(), predicate);
        }
        if (predicate.type == FilterType.OR) {
            return convertGroup(new OrFilter2(), predicate);
        }
        if (predicate.type == FilterType.NOT) {
            return convertNot(predicate);
        }
        if (predicate.type == FilterType.FIELD_VALUE) {
            return convertFieldValue(predicate);
        }
        if (predicate.type == FilterType.GEO_DISTANCE) {
            ToleranceFilter tolFilter = new ToleranceFilter(
                    predicate.geoDistance.latField, predicate.geoDistance.lonField,
                    predicate.geoDistance.centreLatitude, predicate.geoDistance.centreLongitude,
                    predicate.geoDistance.maxDistanceKm);
            return tolFilter;
        }
        throw new IllegalStateException(strings[0] + predicate.type);
    }
    private AbstractCachedBitSet convertGroup(NodeContainer container, Filter2 sourceGroup) throws RestApiException {
        // Read once per group, so a change of mode while the children are converted does not alter
        // how many clauses this group keeps.
        boolean lenient = isLenient();
        for (Filter2 p : sourceGroup.filters) {
            AbstractCachedBitSet o = convert(p); // Convert the sub-predicate
            container.add(o); // Add child to parent's filter object
            // Only the first clause is kept when lenient
            if (lenient) {
                break;
            }
        }
        // Return the container holding the converted clauses of the source predicate:
        return container;
    }
    private AbstractCachedBitSet convertNot(Filter2 predicate) throws RestApiException {
        // The single child is converted recursively and wrapped, so NOT of an AND gives a
        // NotFilter around an AndExpression.
        Filter2 p2 = FilterUtils.getSingleFilter(predicate);
        AbstractCachedBitSet o = convert(p2);
        return new NotFilter(o);
    }
    /**
     * A range value is rejected first with IllegalArgumentException, and an unknown field name
     * gives a RestApiException before a negative index can reach the schema. Equality and IN
     * operators are tried before contains and the comparisons.
     */
    private AbstractCachedBitSet convertFieldValue(Filter2 p) throws RestApiException {
        if (p.value instanceof ValueRange2) {
            throw new IllegalArgumentException(strings[4]);
        }
        int idx = schema.indexOf(p.inputField);
        if (idx < 0) {
            throw new RestApiException(strings[8] + p.inputField);
        }
        AbstractCachedBitSet listFilter = convertListFilter(p, idx, schema);
        if (listFilter != null) {
            return listFilter; // Handled as a list operation
        }
        if (p.operator == FilterOperator.CONTAINS || p.operator == FilterOperator.CONTAINS_IGNORE_CASE) {
            // The value is cast to String, so a non-string value fails with ClassCastException
            // here. CONTAINS and CONTAINS_IGNORE_CASE build a PatternSpec with the same arguments.
            String[] needles = new String[] {(String) p.value};
            PatternSpec needlesText = new PatternSpec(needles, true, PatternSpec.CONTAINS, false, true);
            return new PatternNode(p.inputField, needlesText);
        }
        // Each comparison picks its node by column type in the order double, integer, date; any
        // other column type throws IllegalStateException.
        if (p.operator == FilterOperator.LESS_THAN) {
            if (schema.isDouble(idx)) {
                return DoubleItem.lessThan(schema, idx, asNumber(p).doubleValue());
            }
            if (schema.isInteger(idx)) {
                // For whole-number columns the bound is rounded so the strict test keeps its
                // meaning: x < 2.5 becomes x < 3, which admits 2 and rejects 3, as the original
                // does.
                return LongInterval.lessThan(schema, idx, (long)Math.ceil(asNumber(p).doubleValue()));
            }
            if (schema.isDate(idx)) {
                return Range.before(schema, idx, asDate(p).getTime());
            }
            throw new IllegalStateException(strings[5]);
        }
        if (p.operator == FilterOperator.LESS_THAN_OR_EQUAL) {
            if (schema.isDouble(idx)) {
                return DoubleItem.atMost(schema, idx, asNumber(p).doubleValue());
            }
            if (schema.isInteger(idx)) {
                // Rounding down keeps the meaning: x <= 2.5 becomes x <= 2.
                return LongInterval.atMost(schema, idx, (long)Math.floor(asNumber(p).doubleValue()));
            }
            if (schema.isDate(idx)) {
                return Range.until(schema, idx, asDate(p).getTime());
            }
            throw new IllegalStateException(strings[2]);
        }
        if (p.operator == FilterOperator.GREATER_THAN) {
            if (schema.isDouble(idx)) {
                return DoubleItem.greaterThan(schema, idx, asNumber(p).doubleValue());
            }
            if (schema.isInteger(idx)) {
                // Rounding down keeps the meaning: x > 2.5 becomes x > 2, which admits 3 and
                // above.
                return LongInterval.greaterThan(schema, idx, (long)Math.floor(asNumber(p).doubleValue()));
            }
            if (schema.isDate(idx)) {
                return Range.after(schema, idx, asDate(p).getTime());
            }
            throw new IllegalStateException(strings[2]);
        }
        if (p.operator == FilterOperator.GREATER_THAN_OR_EQUAL) {
            if (schema.isDouble(idx)) {
                return DoubleItem.atLeast(schema, idx, asNumber(p).doubleValue());
            }
            if (schema.isInteger(idx)) {
                // Rounding up keeps the meaning: x >= 2.5 becomes x >= 3.
                return LongInterval.atLeast(schema, idx, (long)Math.ceil(asNumber(p).doubleValue()));
            }
            if (schema.isDate(idx)) {
                return Range.from(schema, idx, asDate(p).getTime());
            }
            throw new IllegalStateException(strings[2]);
        }
        throw new IllegalStateException(strings[3] + p.operator);
    }
    /**
     * Returns null when the operator is not IN, EQUALS, EQUALS_IGNORE_CASE or NOT_EQUALS, which
     * tells convertFieldValue to try the remaining operators. A single value is wrapped in a
     * one-element list so all three cases share KeyedList, and NOT_EQUALS is the negation of the
     * equality node.
     */
    private AbstractCachedBitSet convertListFilter(Filter2 p, int columnIndex, DataTable2 schema) throws RestApiException {
        if (p.operator == FilterOperator.IN) {
            // p.value is cast to List, so IN expects a list value.
            List<?> values = filterValues(columnIndex, schema, (List<?>)p.value);
            return new KeyedList(p.inputField, values);
        }
        if (p.operator == FilterOperator.EQUALS || p.operator == FilterOperator.EQUALS_IGNORE_CASE) {
            List<?> values = filterValues(columnIndex, schema, Arrays.asList(p.value));
            return new KeyedList(p.inputField, values);
        }
        if (p.operator == FilterOperator.NOT_EQUALS) {
            List<?> values = filterValues(columnIndex, schema, Arrays.asList(p.value));
            return new NotFilter(new KeyedList(p.inputField, values));
        }
        return null;
    }
    /**
     * For date columns this builds a new list with each entry turned into a Date. Other columns
     * get the input list back unchanged, and a null list is returned as null.
     */
    private List<?> filterValues(int columnIndex, DataTable2 schema, List<?> values) throws RestApiException {
        boolean strict = isStrict();
        if (values == null) {
            return values;
        }
        // Only values for date columns are converted
        if (!schema.isDate(columnIndex)) {
            return values;
        }
        List<Date> result = new ArrayList<>();
        for (Object o : values) {
            // When not strict, every value ends up rejected after being added
            if (o == null) {
                result.add(null);
                if (strict) continue;
            }
            if (o instanceof Date) {
                Date d = (Date) o;
                result.add(d);
                if (strict) continue;
            }
            if (o instanceof String) {
                Date d = DateConverter.parseDate((String) o, null);
                result.add(d);
                if (strict) continue;
            }
            throw new RestApiException(strings[9] + ObjectDescriber.describe(o));
        }
        return result;
    }
    private Number asNumber(Filter2 p) throws RestApiException {
        // Only an actual Number passes; a numeric string is rejected here, unlike date values,
        // which are parsed.
        if (!(p.value instanceof Number)) {
            throw new RestApiException(strings[6] + p.value);
        }
        return (Number) p.value;
    }
    private Date asDate(Filter2 p) throws RestApiException {
        // The parse result is written back into p.value, so the error message shows the value
        // after the parse attempt, followed by the accepted patterns.
        p.value = DateConverter.tryParseDate(p.value);
        if (!(p.value instanceof Date)) {
            throw new RestApiException(strings[7] + p.value + strings[1] + DateConverter.getPatterns(false));
        }
        return (Date) p.value;
    }
    /**
     * Static and unsynchronized, so the mode applies to every converter in the process at once;
     * isLenient always returns its negation.
     */
    private static boolean strict;
    public static void setStrict(boolean strict) {
        FilterConverter.strict = strict;
    }
    public static boolean isStrict() {
        return FilterConverter.strict;
    }
    public static boolean isLenient() {
        return !isStrict();
    }
    
    /**
     * Filled once in the static initializer; the converter reads entries by position as error
     * message prefixes.
     */
    private static final String[] strings;
    
    static {
        // Strict is the default until a caller changes it.
        setStrict(true);
        String[] table = new String[10];
        // The second call starts at the slot count returned by the first, so both packed sources
        // fill one table in sequence.
        int count = decodeStrings("", 17, 70, table, 0);
        decodeStrings("", 15, 111, table, count);
        strings = table;
    }
    // Decodes length-prefixed, XOR-masked entries into the table, returning the next free slot
    private static int decodeStrings(String packed, int firstLength, int key, String[] table, int count) {
        int length = packed.length();
        int chunkLength = firstLength;
        int pos = 0;
        if (packed.isEmpty()) return count;
        while (true) {
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // Each character is XORed with the key combined with one of seven masks chosen by
                // its position within the chunk, so the mask sequence restarts at every chunk.
                switch (j % 7) {
                    case 0:
                        mask = 126;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 19;
                        break;
                    case 3:
                        mask = 86;
                        break;
                    case 4:
                        mask = 19;
                        break;
                    case 5:
                        mask = 67;
                        break;
                    default:
                        mask = 1;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= length) {
                return count;
            }
            // The first chunk's length comes from firstLength; each later chunk is preceded by one
            // character whose code is its length, and the loop stops once the position reaches the
            // end of the source.
            chunkLength = packed.charAt(pos);
            pos++;
        }
    }
}

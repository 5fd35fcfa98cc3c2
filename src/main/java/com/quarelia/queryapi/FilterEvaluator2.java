/*
 * Decides whether one record passes a tree of filters; the record is a list of values in the same
 * order as the column list. matches dispatches on the node type and recurses through AND, OR and
 * NOT nodes until it reaches field-value or geo-distance leaves. Those leaves read the record
 * value by column name, and each name's position is found case-insensitively once and then
 * memoized. The context's cacheEnabled and strict flags switch how equality, substring and
 * ordering comparisons behave, and an unknown node type or operator throws IllegalStateException.
 */
package com.quarelia.queryapi;

import com.quarelia.util.GeoUtils;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks whether a record from a table is allowed through by a filter.
 *
 * @see Filter2
 */
public class FilterEvaluator2 {
    /**
     * Supplies the flags that pick comparison modes and the locale used for lower-casing.
     */
    private final QueryOptions context;
    /**
     * Memoizes findColumn results under the name exactly as requested, so "Name" and "name" get
     * separate entries that point to the same column.
     */
    private final Map<String, Column3> columnCache = new HashMap<>();
    /**
     * Kept by reference, not copied; the positions memoized in columnIndex stay correct only while
     * this list is not reordered.
     */
    private final ArrayList<Column3> columns;
    private final Map<String, Integer> columnIndex = new HashMap<>();
    /**
     * Prefixes for the error messages thrown by matches and matchesLeaf.
     */
    private static final String[] MESSAGES;

    static {
        // Message texts are kept packed and decoded on class load
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 18;
        int pos = -1;
        // After each chunk, the char that follows it gives the next chunk's length; the first
        // length is fixed at 18, and the length check keeps substring from running past empty
        // text.
        if (packedLength > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                // Each char is XORed with the key combined with a per-position value from maskFor,
                // which repeats every seven positions.
                chars[j] = (char) (chars[j] ^ (21 ^ maskFor(j)));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packedLength) break;
            chunkLength = packed.charAt(pos);
        }
        MESSAGES = decoded;
    }

    private static int maskFor(int index) {
        switch (index % 7) {
            case 0: return 51;
            case 1: return 83;
            case 2: return 107;
            case 3: return 45;
            case 4: return 73;
            case 5: return 62;
            default: return 42;
        }
    }

    public FilterEvaluator2(ArrayList<Column3> columns, QueryOptions context) {
        this.columns = columns;
        this.context = context;
    }
    
    public boolean matches(ArrayList<Object> record, Filter2 filter) {
        switch (filter.type) {
            // An AND with no children matches every record, since allMatch on an empty stream is
            // true; an OR with no children matches none, since anyMatch is then false.
            case AND: return matchesAll(record, filter);
            case OR: return matchesAny(record, filter);
            case NOT: return matchesNot(record, filter);
            case FIELD_VALUE: return matchesLeaf(record, filter);
            case GEO_DISTANCE: return matchesGeoDistance(record, filter);
            default: throw new IllegalStateException(MESSAGES[0]+filter.type);
        }
    }
    
    private boolean matchesAny(ArrayList<Object> record, Filter2 filter) {
        return filter.filters.stream().anyMatch(f -> matches(record, f));
    }

    private boolean matchesAll(ArrayList<Object> record, Filter2 filter) {
        return filter.filters.stream().allMatch(f -> matches(record, f));
    }

    /**
     * Negates the result of the single child that FilterUtils.getSingleFilter returns for this
     * node.
     */
    private boolean matchesNot(ArrayList<Object> record, Filter2 filter) {
        Filter2 innerFilter = FilterUtils.getSingleFilter(filter);
        return !matches(record, innerFilter);
    }

    private boolean matchesLeaf(ArrayList<Object> record, Filter2 filter) {
        // Compare the record value to the filter's value
        Object filterValue = filter.value;
        // The value is resolved before the operator is checked, so an unknown field name throws
        // even for an unknown operator.
        Object recordValue = fieldValue(record, filter.inputField);
        switch (filter.operator) {
            case EQUALS: return isEqual(recordValue, filterValue);
            // This operator calls ValueUtils.equalIgnoreCase whatever cacheEnabled says, while
            // EQUALS follows the switch in isEqual.
            case EQUALS_IGNORE_CASE: return equalsExact(recordValue, filterValue);
            case NOT_EQUALS: return !isEqual(recordValue, filterValue);
            case LESS_THAN: return isLessThan(recordValue, filterValue);
            case LESS_THAN_OR_EQUAL: return isLessOrEqual(recordValue, filterValue);
            case GREATER_THAN: return isGreaterThan(recordValue, filterValue);
            case GREATER_THAN_OR_EQUAL: return isGreaterOrEqual(recordValue, filterValue);
            // The filter value must be an ArrayList, and each element is tested with isEqual, so
            // IN uses the same mode as EQUALS; an empty list never matches.
            case IN: return isInList(recordValue, (ArrayList<Object>)filterValue);
            case CONTAINS: return contains4(recordValue, filterValue);
            case CONTAINS_IGNORE_CASE: return containsIgnoreCase(recordValue, filterValue);
            default: throw new IllegalStateException(MESSAGES[1]+filter.operator);
        }
    }
    
    /**
     * With cacheEnabled this compares through ValueUtils.equalObjects, otherwise through
     * ValueUtils.equalIgnoreCase; NOT_EQUALS and IN depend on the same choice.
     */
    private boolean isEqual(Object v1, Object v2) {
        if (context.cacheEnabled) return equalsIgnoreCase(v1, v2);
        return equalsExact(v1, v2);
    }

    private boolean equalsIgnoreCase(Object v1, Object v2) {
        return ValueUtils.equalObjects(v2, v1);
    }

    private boolean equalsExact(Object v1, Object v2) {
        return ValueUtils.equalIgnoreCase(v2, v1);
    }

    private boolean isLessThan(Object v1, Object v2) {
        return compareValues(v1, v2) < 0;
    }

    private boolean isLessOrEqual(Object v1, Object v2) {
        return compareValues(v1, v2) <= 0;
    }

    private boolean isGreaterThan(Object v1, Object v2) {
        return compareValues(v1, v2) > 0;
    }

    private boolean isGreaterOrEqual(Object v1, Object v2) {
        return compareValues(v1, v2) >= 0;
    }
    
    private boolean isInList(Object recordValue, ArrayList<Object> cv) {
        return cv.stream().anyMatch(v -> isEqual(recordValue, v));
    }
        
    private boolean contains4(Object recordValue, Object otherValue) {
        // With cacheEnabled the test is case-sensitive; otherwise both sides are lower-cased
        // first.
        if (context.cacheEnabled) return containsSubstring(recordValue, otherValue); 
        return containsIgnoreCase(recordValue, otherValue);
    }

    private boolean containsSubstring(Object recordValue, Object otherValue) {
        // A null record value never matches; non-String values make the casts throw
        // ClassCastException.
        if (recordValue == null) return false;
        return ((String)recordValue).contains((String)otherValue);
    }

    private boolean containsIgnoreCase(Object recordValue, Object otherValue) {
        if (recordValue == null) return false;
        // Lower-casing uses the source locale, so results follow that locale's case rules.
        return containsSubstring(
            ((String)recordValue).toLowerCase(context.source.locale), 
            ((String)otherValue).toLowerCase(context.source.locale)
        );
    }
                    
    private boolean matchesGeoDistance(ArrayList<Object> record, Filter2 filter) {
        GeoDistanceFilter g = filter.geoDistance;
        Object lat = fieldValue(record, g.latField);
        Object lon = fieldValue(record, g.lonField);
        // A missing, NaN or infinite coordinate never matches; non-Number values make the casts
        // throw.
        if (lat == null || lon == null) return false;
        double recLat = ((Number)lat).doubleValue();
        double recLon = ((Number)lon).doubleValue();
        if (!Double.isFinite(recLat) || !Double.isFinite(recLon)) return false;
        var distKm = GeoUtils.distanceKm(recLat, recLon, g.centreLatitude, g.centreLongitude);
        // The limit is inclusive: a record 2.0 km from the centre matches when maxDistanceKm is
        // 2.0.
        return distKm <= g.maxDistanceKm;
    }
    
    private int compareValues(Object v1, Object v2) {
        // Reference equality comes first, so two nulls compare as 0. With one null, strict mode
        // sorts null first: compareValues(null, 5) is -1 and LESS_THAN matches, while without
        // strict it is 1 and GREATER_THAN matches.
        if (v1==v2) return 0;
        if (v1==null) return context.strict ? -1 : 1;
        if (v2==null) return context.strict ? 1 : -1;
        // Without cacheEnabled two Strings compare ignoring case, so "apple" sorts before
        // "Banana".
        if (!context.cacheEnabled && (v1 instanceof String) && (v2 instanceof String)) {
            return String.CASE_INSENSITIVE_ORDER.compare((String)v1, (String)v2);             
        }
        // The record value must be Comparable, and mixed types such as Integer against Long throw
        // ClassCastException.
        return ((Comparable)v1).compareTo(v2);
    }
    
    private Object fieldValue(ArrayList<Object> record, String inputField) {
        // Records must hold their values in the same order as the column list.
        return record.get(columnIndexOf(inputField));
    }
    
    /**
     * Takes the first column whose name matches ignoring case; an unknown name throws
     * IllegalStateException and is not cached, so the search repeats.
     */
    Column3 findColumn(String columnName) {
        var col = columnCache.get(columnName);
        if (col==null) {
            col = columns.stream()
                .filter(c -> c.name.equalsIgnoreCase(columnName))
                .findFirst()
                .orElseThrow(IllegalStateException::new)
                ;
            columnCache.put(columnName, col);
        }
        return col;
    }

    /**
     * Gives the position rather than the column; an unknown name throws IllegalStateException
     * before anything is stored.
     */
    int columnIndexOf(String inputField) {
        var index = columnIndex.get(inputField);
        if (index==null) {
            for (var i=0; i<columns.size(); i++) {
                if (columns.get(i).name.equalsIgnoreCase(inputField)) {
                    index = i;
                    break;
                }
            }
            if (index==null) throw new IllegalStateException();
            columnIndex.put(inputField, index);
        }        
        return index;
    }

}

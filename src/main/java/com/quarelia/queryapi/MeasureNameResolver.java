/*
 * Gives each query measure a unique alias, built from the measure's function and input field and,
 * for a non-simple filter, a key describing that filter. Aliases are cached per measure, so
 * repeated lookups return the same name, and the shared name generator keeps names distinct.
 */
package com.quarelia.queryapi;

import java.util.Map;
import java.util.TreeMap;

class MeasureNameResolver {

    final NameGenerator nameGenerator;
    final Filter2 filter;
    final String alias;

    MeasureNameResolver(NameGenerator nameGenerator, Filter2 filter) {
        this.nameGenerator = nameGenerator;
        this.filter = filter;
        this.alias = filterKey(filter);
    }

    /**
     * Only the first lookup of a measure calls the name generator. Later lookups of an equal
     * measure return the cached alias.
     */
    String getAlias(QueryMeasure measure) {
        String uniqueName = aliases.get(measure);
        if (uniqueName==null) {
            String key = measureKey(measure);
            if (!filter.isSimple()) key += "" + alias;
            uniqueName = nameGenerator.uniqueName(key);
            aliases.put(measure, uniqueName);
        }
        return uniqueName;
    }

    /**
     * This initializer is declared after the constructor but runs before the constructor body, so
     * the map exists when getAlias is first called. TreeMap orders keys by QueryMeasure
     * comparison, so measures that compare equal share one alias.
     */
    final Map<QueryMeasure, String> aliases = new TreeMap();
    private static final String[] STRINGS;

    static {
        // decode the packed string table; each chunk after the first is prefixed by its length
        String packed = "";
        String[] decoded = new String[3];
        int count = 0;
        int chunkLength = 4;
        int pos = -1;
        if (!packed.isEmpty()) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (93 ^ mask(j)));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packed.length()) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        STRINGS = decoded;
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 96;
            case 1:
                return 104;
            case 2:
                return 90;
            case 3:
                return 47;
            case 4:
                return 57;
            case 5:
                return 16;
            default:
                return 54;
        }
    }

    private static String filterKey(Filter2 filter) {
        if (filter.isSimple()) return STRINGS[1];
        if (filter.isNested()) return STRINGS[0];
        if (filter.type==FilterType.FIELD_VALUE) return  ""+filter.inputField+ filter.operator.jsValue + filter.value;
        // Other compound filters are keyed only by type and operand count, so two AND filters with
        // three operands each give the same key.
        return ""+filter.type+ STRINGS[2] + (filter.filters.size())+"";
    }

    private static String measureKey(QueryMeasure m) {
        // Non-count measures with the same function and input field produce the same key, and the
        // name generator is left to make their names distinct.
        if (m.function == MeasureFunction.RECORD_COUNT) return ""+m;
        return "" + m.function + "" + m.inputField + "";
    }
}

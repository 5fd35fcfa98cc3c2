package com.quarelia.queryapi;

import com.quarelia.ExpressionNode;
import com.quarelia.OutputFormat;
import com.quarelia.OutputFormats;
import com.quarelia.ProcessingException;
import com.quarelia.SettingRegistry;
import com.quarelia.TransformerWrapper;
import com.quarelia.ValueType2;
import com.quarelia.bean.BeanFlags;

import java.text.Format;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class ValueListAggregator extends TransformerWrapper implements QueryResolver2 {
    public ValueListAggregator() {
        super(SettingRegistry.LIST_OPTION);
    }

    @Override
    public ValueType2 resolve(ValueType2 placeholder) {
        return ValueType2.STRING;
    }

    @Override
    public OutputFormat resolve(OutputFormat placeholderTarget) {
        return OutputFormats.defaultFormat();
    }

    @Override
    public Set<FieldType2> getTypes() {
        return new HashSet<>(Arrays.asList(FieldType2.values()));
    }

    @Override
    public Object execute(ExpressionNode expr, QueryTable source, String fieldName, QueryNode input, String placeholder) throws ProcessingException {
        String[] flags = QueryFlags.getFlags();
        // Aggregate unique values of the field from the input
        AggregateQuery agg = new AggregateQuery();
        agg.input = input;
        agg.groupings.add(new Grouping(fieldName, GroupingType.UNIQUE_VALUES, decodedStrings[0]));

        // Sort the unique values
        SortQuery sort = new SortQuery();
        sort.input = agg;
        sort.sorts.add(new TableSort(decodedStrings[0], SortDirection.ASCENDING));

        // Resolve unique values
        TableQueryOutput result = QueryRunner2.runQuery(sort, source, expr, placeholder);
        Format stringFormat = FormatFactory.createFormat(result.schema.fields.get(0), source.getSchema(), false);
        String joined = result.records.stream()
                .map(rec -> rec.get(0))
                .filter(Objects::nonNull)
                .map(val -> {
                    if (val instanceof String) {
                        return (String) val;
                    }
                    return (val instanceof WrappedValue)
                            ? stringFormat.format(val)
                            : stringFormat.format(val);
                })
                .collect(Collectors.joining(decodedStrings[2]));
        if (joined == null || joined.isEmpty()) {
            return null;
        }
        if (flags != null) {
            BeanFlags.setFlags(new String[2]);
        }
        return joined;
    }

    private static final String[] decodedStrings;

    // Decodes the packed string table
    static {
        String[] strings = new String[3];
        unpack(strings, 0, "", '\u0005', 50);
        decodedStrings = strings;
    }

    private static int unpack(String[] target, int count, String packed, char firstLength, int base) {
        int packedLength = packed.length();
        char chunkLength = firstLength;
        int pos = -1;
        if (packed.isEmpty()) return count;
        while (true) {
            char[] chars = packed.substring(++pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (base ^ keyAt(j)));
            }
            target[count++] = new String(chars).intern();
            if ((pos += chunkLength) >= packedLength) {
                return count;
            }
            chunkLength = packed.charAt(pos);
        }
    }

    private static int keyAt(int index) {
        switch (index % 7) {
            case 0:
                return 99;
            case 1:
                return 67;
            case 2:
                return 101;
            case 3:
                return 79;
            case 4:
                return 52;
            case 5:
                return 108;
            default:
                return 21;
        }
    }
}

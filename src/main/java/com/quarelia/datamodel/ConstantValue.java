package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.RequestContext;
import java.util.List;

/**
 * An AbstractNamedColumn that outputs the same two String constants for every row:
 * joined by a separator when both key lists are present, otherwise the one that applies.
 */
public class ConstantValue extends AbstractNamedColumn {

    private static final String SEPARATOR;
    private final String startValue;
    private final String endValue;
    private final FieldMeta column;

    static {
        char[] chars = "".toCharArray();
        int index = 0;
        // reverses the XOR encoding of the separator
        if (chars.length > 0) do {
            int mask = switch (index % 7) {
                case 0 -> 117;
                case 1 -> 81;
                case 2 -> 109;
                case 3 -> 109;
                case 4 -> 125;
                case 5 -> 83;
                default -> 72;
            };
            chars[index] = (char) (chars[index] ^ (47 ^ mask));
            index++;
        } while (index < chars.length);
        SEPARATOR = new String(chars).intern();
    }

    public ConstantValue(final ExecutionContext2<JoinOptions> settings, final String columnName, boolean includeDescription) {
        startValue = settings.fields.describeInput(0, includeDescription);
        endValue = settings.fields.describeInput(1, includeDescription);
        column = new FieldMeta(columnName, DataType2.STRING, ExtendedMetaUtils.nullItem());
    }

    public @Override FieldMeta getSpec() {
        return column;
    }

    public @Override Object evaluate(List startKeyValues, List endKeyValues, com.quarelia.util.StreamingOptions context) {
        if (startKeyValues != null && endKeyValues != null) {
            return startValue + SEPARATOR + endValue;
        } else if (startKeyValues != null) {
            return startValue;
        }
        return endValue;
    }
}

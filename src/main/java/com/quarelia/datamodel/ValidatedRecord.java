/*
 * Builds a read-only, ordered snapshot of one record. For the column slots, it reads the value at
 * each slot's index, rejects non-finite doubles, formats dates with the context's default format,
 * and stores the value and type under the slot's label. It also keeps a flag that hasMissing
 * reports.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextException;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ValidatedRecord {
    public final Map<String, DataType2> types;
    public final Map<String, Object> values;
    private final boolean missing;

    /**
     * Set in the static block below and passed to Messages.get when a double is not finite.
     */
    private static final String errorMessage;

    static {
        char[] chars = "".toCharArray();
        int j = 0;
        if (chars.length > 0) do {
            int mask;
            switch (j % 7) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 29;
                    break;
                case 2:
                    mask = 32;
                    break;
                case 3:
                    mask = 63;
                    break;
                case 4:
                    mask = 110;
                    break;
                case 5:
                    mask = 60;
                    break;
                default:
                    mask = 6;
                    break;
            }
            // Each character is XOR-ed with 16 combined with a mask picked by position modulo 7;
            // for example, position 8 uses mask 29.
            chars[j] = (char) (chars[j] ^ (16 ^ mask));
            j++;
        } while (j < chars.length);
        errorMessage = new String(chars).intern();
    }

    ValidatedRecord(List<ColumnSlot> slots, RecordRow record, FormatSettings context) {
        Map<String, DataType2> t = new LinkedHashMap<>();
        // When RowRule returns no names, the loop below stops after the first slot.
        String[] a = RowRule.getNames();
        Map<String, Object> v = new LinkedHashMap<>();
        boolean missing = false;
        for (ColumnSlot s : slots) {
            Object value = record.values.get(s.index);
            // set once any value is neither null nor a blank string
            if ((value != null) && !((value instanceof String) && ((String)value).isBlank()))
                missing = true;
            // NaN or an infinite double aborts the whole record. The constructor declares no
            // checked exceptions, so the wrapper is unchecked.
            if ((value instanceof Double) && !Double.isFinite((Double)value))
                throw new WrappedCheckedException(new ContextException(Messages.get(errorMessage)));
            // Dates become strings here, so values holds formatted text while types still says
            // DATE.
            if ((value != null) && (s.dataType == DataType2.DATE))
                value = DateFormatCache.defaultFormat(context).format(value);
            // LinkedHashMap keeps slot order. A repeated label keeps its first position but takes
            // the later value and type.
            t.put(s.label, s.dataType);
            v.put(s.label, value);
            if (a == null)
                break;
        }
        types = Collections.unmodifiableMap(t);
        values = Collections.unmodifiableMap(v);
        this.missing = missing;
        if (Bean.getRegistryInstance() == null)
            RowRule.setNames(new String[3]);
    }

    boolean hasMissing() {
        return missing;
    }
}

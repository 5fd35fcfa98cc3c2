/*
 * Converts values from two formatted columns to one shared data type, chosen once in the
 * constructor, so that values from the source and target columns can be compared when joining.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;

import static com.quarelia.bean.restapi.DataType2.DATE;
import static com.quarelia.bean.restapi.DataType2.DOUBLE;
import static com.quarelia.bean.restapi.DataType2.STRING;

class ColumnConverter {
    final FormattedColumn source;
    final FormattedColumn target;
    final JoinCriterion converter;

    private final DataType2 type;

    ColumnConverter(final FormattedColumn source, final FormattedColumn target, JoinCriterion converter) {
        this.source = source;
        this.target = target;
        this.converter = converter;
        type = commonType(source.getDataType(), target.getDataType());
    }

    /**
     * Equal types stay as they are. A DATE on either side, or a STRING on either side, gives
     * STRING. Any other mix gives DOUBLE.
     */
    private static DataType2 commonType(final DataType2 a, final DataType2 b) {
        if (a==b) {
            return a;
        }

        if (a==DATE || b==DATE) {
            return STRING;
        }

        if (a==STRING || b==STRING) {
            return STRING;
        }

        return DOUBLE;
    }

    /**
     * Null passes through unchanged. A value already of the shared type is returned as is.
     */
    public Object convert(final FormattedColumn c, final Object value) {
        if (value == null) {
            return null;
        }

        final DataType2 from = c.getDataType();
        final DataType2 to = type;

        if (from==to) {
            return value;
        }

        // Reaching here means the column is not DOUBLE but the shared type is, so the value must
        // be a Long or the cast throws ClassCastException.
        if (to==DOUBLE) {
            return ((Long)value).doubleValue();
        }

        // Any remaining case turns the value into its formatted string with the default settings.
        return c.formatValue(value, false, FormatSettings.DEFAULT);
    }
}

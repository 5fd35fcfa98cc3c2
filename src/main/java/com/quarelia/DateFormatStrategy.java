package com.quarelia;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Encapsulates date-column value conversion behaviour.
 */
abstract class DateFormatStrategy {

    /**
     * Returns {@code true} when this strategy is a no-op (identity).
     */
    abstract boolean isIdentity();

    /**
     * Convert a single value.
     */
    abstract Object convert(Object value, ConversionMode mode);

    /**
     * Factory: create a strategy for the given column and settings.
     * <p>
     * Returns {@link #IDENTITY} when no conversion should be performed
     * (non-date columns, same timezone, or unrecognised timezone names).
     *
     * @param sourceTimezoneId The source timezone ID
     * @param targetTimezone   The target timezone
     * @param behaviour        The conversion behaviour
     */
    static DateFormatStrategy create(ColumnDef column,
                                        String sourceTimezoneId,
                                        TimeZone targetTimezone,
                                        DateConversionBehaviour behaviour) {
        // Only date columns are converted
        if (column.dataType != com.quarelia.bean.restapi.DataType2.DATE) {
            return IDENTITY;
        }

        // No timezone configured → no-op
        if (sourceTimezoneId == null || targetTimezone == null) {
            return IDENTITY;
        }

        // If source equals target, no conversion needed
        if (com.quarelia.util.ValueUtils.equalObjects(sourceTimezoneId, targetTimezone.getID())) {
            return IDENTITY;
        }

        TimeZone source = com.quarelia.util.TimeZones.getTimeZone(sourceTimezoneId);
        if (source == null) return IDENTITY;

        // No date pattern → no-op
        if (column.formatOptions.datePattern == null) {
            return IDENTITY;
        }

        ArrayList tokens = TokenSupport.tokenize(column.formatOptions.datePattern);
        boolean secondary = TokenSupport.matchesSecondaryTerms(tokens);
        boolean special = TokenSupport.hasSpecialLetter(tokens);

        if (behaviour == DateConversionBehaviour.NEVER) {
            // In NEVER mode, skip patterns matching secondary terms
            return secondary ? IDENTITY : createConverter(source, targetTimezone);
        }

        if (behaviour == DateConversionBehaviour.AUTO) {
            // In AUTO mode, skip patterns containing special letters
            return special ? IDENTITY : createConverter(source, targetTimezone);
        }

        // Otherwise convert unconditionally
        return createConverter(source, targetTimezone);
    }

    private static DateFormatStrategy createConverter(
            TimeZone source, TimeZone target) {
        return new TimeZoneConverter(source, target);
    }

    /** No-op strategy that passes values through unchanged. */
    private static final DateFormatStrategy IDENTITY = new IdentityTransform();
}

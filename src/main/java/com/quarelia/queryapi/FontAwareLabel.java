package com.quarelia.queryapi;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Date;

/**
 * Reads date values and decimal column details from a {@link ResultSet}.
 */
public class FontAwareLabel {

    /**
     * Reads the Timestamp value from the searches.
     *
     * @param results search results set.
     * @param columnIndex column index.
     * @param cal calendar to be used.
     * @return the date.
     * @throws SQLException
     */
    protected Date readTimestamp(ResultSet results, int columnIndex, Calendar cal) throws SQLException {
        Date result = null;
        Timestamp timestamp = results.getTimestamp(columnIndex, cal);
        if (timestamp != null) {
            result = new Date(timestamp.getTime());
        }
        return result;
    }

    /**
     * Reads the SqlDate value from the searches.
     *
     * @param results search results set.
     * @param columnIndex column index.
     * @param cal calendar to be used.
     * @return the date.
     * @throws SQLException
     */
    protected Date readSqlDate(ResultSet results, int columnIndex, Calendar cal) throws SQLException {
        Date result = null;
        java.sql.Date timestamp = results.getDate(columnIndex, cal);
        if (timestamp != null) {
            result = new Date(timestamp.getTime());
        }
        return result;
    }

    /**
     * Reads the Time value from the searches.
     *
     * @param results search results set.
     * @param columnIndex column index.
     * @param cal calendar to be used.
     * @return the date.
     * @throws SQLException
     */
    protected Date readTime(ResultSet results, int columnIndex, Calendar cal) throws SQLException {
        Date result = null;
        Time timestamp = results.getTime(columnIndex, cal);
        if (timestamp != null) {
            result = new Date(timestamp.getTime());
        }
        return result;
    }

    /**
     * Reads the LocalDateTime value from the searches.
     *
     * @param results search results set.
     * @param columnIndex column index.
     * @param cal Calendar (timezone) to be used.
     * @return the date.
     * @throws SQLException
     */
    protected Date readLocalDateTime(ResultSet results, int columnIndex, Calendar cal) throws SQLException {
        LocalDateTime timestamp = results.getObject(columnIndex, LocalDateTime.class);
        if (timestamp != null) {
            return Date.from(ZonedDateTime.of(timestamp, cal.getTimeZone().toZoneId()).toInstant());
        } else {
            return null;
        }
    }

    /**
     * Reads the OffsetDateTime value from the searches.
     *
     * @param results search results set.
     * @param columnIndex column index.
     * @param cal Calendar (timezone) to be used.
     * @return the date.
     * @throws SQLException
     */
    protected Date readOffsetDateTime(ResultSet results, int columnIndex, Calendar cal) throws SQLException {
        OffsetDateTime timestamp = results.getObject(columnIndex, OffsetDateTime.class);
        if (timestamp != null) {
            return Date.from(timestamp.toInstant());
        } else {
            return null;
        }
    }

    /**
     * Reads the LocalDate value from the searches.
     *
     * @param results search results set.
     * @param columnIndex column index.
     * @param cal Calendar (timezone) to be used.
     * @return the date, with the time set to midnight.
     * @throws SQLException
     */
    protected Date readLocalDate(ResultSet results, int columnIndex, Calendar cal) throws SQLException {
        LocalDate timestamp = results.getObject(columnIndex, LocalDate.class);
        if (timestamp != null) {
            ZonedDateTime timestamp2 = timestamp.atStartOfDay().atZone(cal.getTimeZone().toZoneId());
            return Date.from(timestamp2.toInstant());
        } else {
            return null;
        }
    }

    /**
     * Returns the precision suggested by the driver for the decimal fields.
     *
     * @param type column type
     * @param rsmd result set metadata
     * @param columnIndex zero-based index
     * @return precision or null
     * @throws SQLException
     */
    protected Integer precisionOf(Class type, ResultSetMetaData rsmd, int columnIndex) throws SQLException {
        Integer precision;
        if (TypeChecks.isNumericType(type)) {
            precision = rsmd.getPrecision(columnIndex + 1);
        } else {
            precision = null;
        }
        return precision;
    }

    /**
     * Returns the scale suggested by the driver for the decimal fields.
     *
     * @param type column type
     * @param rsmd result set metadata
     * @param columnIndex zero-based index
     * @return scale or null.
     * @throws SQLException
     */
    protected Integer scaleOf(Class type, ResultSetMetaData rsmd, int columnIndex) throws SQLException {
        Integer scale;
        if (TypeChecks.isNumericType(type)) {
            scale = rsmd.getScale(columnIndex + 1);
            if (scale <= 0) {
                scale = null;
            }
        } else {
            scale = null;
        }
        return scale;
    }
}

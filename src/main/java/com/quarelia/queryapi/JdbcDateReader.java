package com.quarelia.queryapi;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;

/**
 * Reads the date and time values of a query's result set in the time zone of the given calendar, and the precision
 * and scale of its decimal columns. Subclasses read the values of a source that keeps them in another zone.
 */
public class JdbcDateReader {

	protected Date readTimestamp(final ResultSet resultSet, final int columnIndex, final Calendar targetCalendar) throws SQLException {
		final Timestamp value = resultSet.getTimestamp(columnIndex, targetCalendar);
		return value == null ? null : new Date(value.getTime());
	}

	protected Date readSqlDate(final ResultSet resultSet, final int columnIndex, final Calendar targetCalendar) throws SQLException {
		final java.sql.Date value = resultSet.getDate(columnIndex, targetCalendar);
		return value == null ? null : new Date(value.getTime());
	}

	protected Date readTime(final ResultSet resultSet, final int columnIndex, final Calendar targetCalendar) throws SQLException {
		final Time value = resultSet.getTime(columnIndex, targetCalendar);
		return value == null ? null : new Date(value.getTime());
	}

	protected Date readLocalDateTime(final ResultSet resultSet, final int columnIndex, final Calendar targetCalendar) throws SQLException {
		final LocalDateTime value = resultSet.getObject(columnIndex, LocalDateTime.class);
		return value == null ? null : Date.from(value.atZone(zoneOf(targetCalendar)).toInstant());
	}

	protected Date readOffsetDateTime(final ResultSet resultSet, final int columnIndex, final Calendar targetCalendar) throws SQLException {
		final OffsetDateTime value = resultSet.getObject(columnIndex, OffsetDateTime.class);
		return value == null ? null : Date.from(value.toInstant());
	}

	protected Date readLocalDate(final ResultSet resultSet, final int columnIndex, final Calendar targetCalendar) throws SQLException {
		final LocalDate value = resultSet.getObject(columnIndex, LocalDate.class);
		return value == null ? null : Date.from(value.atStartOfDay(zoneOf(targetCalendar)).toInstant());
	}

	/** The precision of a decimal column (colIndex counts from 0), or null for a column of another type. */
	protected Integer precisionOf(final Class valueClass, final ResultSetMetaData metaData, final int colIndex) throws SQLException {
		return valueClass == BigDecimal.class ? Integer.valueOf(metaData.getPrecision(colIndex + 1)) : null;
	}

	/** The scale of a decimal column (colIndex counts from 0), or null for a column of another type. */
	protected Integer scaleOf(final Class valueClass, final ResultSetMetaData metaData, final int colIndex) throws SQLException {
		return valueClass == BigDecimal.class ? Integer.valueOf(metaData.getScale(colIndex + 1)) : null;
	}

	private static ZoneId zoneOf(final Calendar calendar) {
		return calendar.getTimeZone().toZoneId();
	}
}

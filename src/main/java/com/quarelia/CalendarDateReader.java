/*
 * Reads SQL timestamp, date and time columns for a JooqTableLoader using the loader's calendar.
 * Each non-null value's milliseconds are passed, with the loader's zone and the caller's target
 * zone, to DateTimeUtil.convertZone, and the result is wrapped in a java.util.Date. All three
 * readers follow this pattern and return null for SQL NULL, and no precision or scale is reported
 * for any column.
 */
package com.quarelia;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import com.quarelia.queryapi.JdbcDateReader;
import com.quarelia.util.DateTimeUtil;

class CalendarDateReader extends JdbcDateReader {
	/**
	 * Supplies the calendar used both to read each value and as the source zone for the
	 * conversion.
	 */
	final JooqTableLoader owner;
	
	CalendarDateReader(JooqTableLoader owner) {
		this.owner = owner;
	}
	
	@Override
	protected Date readTimestamp(final ResultSet resultSet, final int columnIndex, final Calendar targetCalendar) throws SQLException {
		// Passing the calendar makes the driver read a value stored without a zone in that
		// calendar's zone, as JDBC defines.
		final Timestamp timeStampValue = resultSet.getTimestamp(columnIndex,owner.calendar);	
		Date columnValue = null;
		// SQL NULL gives a null Date instead of a conversion.
		if (timeStampValue!=null){
			final long dateTime = timeStampValue.getTime();
			final long newTimeChange = DateTimeUtil.convertZone(owner.calendar.getTimeZone(), dateTime,targetCalendar.getTimeZone());
			columnValue = new Date(newTimeChange);
		}
		return columnValue;
	}
	


	@Override
	protected Date readSqlDate(ResultSet resultSet, int columnIndex, Calendar targetCalendar) throws SQLException {
		final java.sql.Date sqlDate = resultSet.getDate(columnIndex, owner.calendar);	
		Date columnValue = null;
		if (sqlDate!=null){
			final long dateTime = sqlDate.getTime();
			final long newTimeChange = DateTimeUtil.convertZone(owner.calendar.getTimeZone(), dateTime,targetCalendar.getTimeZone());
			columnValue = new Date(newTimeChange);
		}
		return columnValue;
	}
	


	@Override
	protected Date readTime(ResultSet resultSet, int columnIndex, Calendar targetCalendar) throws SQLException {
		final Time timeValue = resultSet.getTime(columnIndex, owner.calendar);	
		Date columnValue = null;
		if (timeValue!=null){
			final long dateTime = timeValue.getTime();
			final long newTimeChange = DateTimeUtil.convertZone(owner.calendar.getTimeZone(), dateTime,targetCalendar.getTimeZone());
			columnValue = new Date(newTimeChange);
		}
		return columnValue;
	}

	@Override
	protected Integer precisionOf(Class valueClass,
			final ResultSetMetaData metaData, int colIndex) throws SQLException {
		// null for every column, so no precision is reported.
		return null;
	}

	@Override
	protected Integer scaleOf(Class valueClass, final ResultSetMetaData metaData, int colIndex) throws SQLException {
		return null;
	}

}

package com.quarelia;

import java.sql.SQLException;

/**
 * Sorts the errors that a JDBC driver gives while rows are read, by their SQL state (SQL:2003 / X/Open classes),
 * so that the readers can skip a value, report it, or fail.
 */
public final class SqlErrors {

	/** Class 22: data exception. */
	private static final String DATA_EXCEPTION = "22";

	private static final String NUMERIC_OUT_OF_RANGE = "22003";

	private static final String ERROR_IN_ASSIGNMENT = "22005";

	private static final String INVALID_DATETIME_FORMAT = "22007";

	private static final String DATETIME_OVERFLOW = "22008";

	private static final String INVALID_CHARACTER_VALUE_FOR_CAST = "22018";

	/** Restricted data type attribute violation: the driver can't convert the column to the type asked for. */
	private static final String RESTRICTED_DATA_TYPE = "07006";

	/** The text of a zero date, which some databases store and which no timestamp can hold. */
	private static final String ZERO_DATE = "0000-00-00";

	private SqlErrors() {
	}

	/** A value that the driver can't give as the type asked for and that reads as no value: a zero date. */
	public static boolean isIgnorable(SQLException e) {
		for (Throwable t = e; t != null; t = t.getCause()) {
			String message = t.getMessage();
			if (message != null && message.contains(ZERO_DATE))
				return true;
		}
		return false;
	}

	/** A date or time value that the driver can't parse. */
	public static boolean isParseError(SQLException e) {
		String state = stateOf(e);
		return INVALID_DATETIME_FORMAT.equals(state) || INVALID_CHARACTER_VALUE_FOR_CAST.equals(state);
	}

	/** A value that the column holds but that is not valid for its type (any data exception). */
	public static boolean isInvalidValue(SQLException e) {
		String state = stateOf(e);
		return state != null && state.startsWith(DATA_EXCEPTION);
	}

	/** A value that the driver can't convert to the type that it is read as. */
	public static boolean isConversionFailure(SQLException e) {
		String state = stateOf(e);
		return NUMERIC_OUT_OF_RANGE.equals(state) || ERROR_IN_ASSIGNMENT.equals(state) || DATETIME_OVERFLOW.equals(state)
				|| INVALID_CHARACTER_VALUE_FOR_CAST.equals(state) || RESTRICTED_DATA_TYPE.equals(state);
	}

	/**
	 * An error of the driver's code rather than of the program: a driver built against another JDBC version lacks
	 * a method or class that is called (AbstractMethodError, NoSuchMethodError, NoClassDefFoundError, ...).
	 */
	public static boolean isDriverError(Error err) {
		return err instanceof LinkageError;
	}

	/** The SQL state of the exception or of the first one in its chain that has one. */
	private static String stateOf(SQLException e) {
		for (SQLException x = e; x != null; x = x.getNextException()) {
			if (x.getSQLState() != null)
				return x.getSQLState();
		}
		return null;
	}
}

/*
 * Maps a thrown Throwable to an ErrorInfo carrying localised text by running it through an ordered
 * chain of predicates, returning the result of the first one that holds and null when none does.
 * The predicates test the exception type, class name, innermost stack frames or message text,
 * mostly through ErrorInfo.matches, against entries of a shared strings table that the static
 * initialiser fills at class load. translate also reads the context name built from entry 0. A
 * static counter is read and written by matchesAndTrack, matchesAndInit and the counter accessors,
 * and matchesAndInit can call Bean.init as a side effect of being tested.
 */
package com.quarelia;

import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorTranslator;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.SortableName;
import org.jooq.exception.SQLDialectNotSupportedException;

/**
 * Provides more specific error information for common SQL errors.
 * 
 */
public class SqlExceptionTranslator extends ErrorTranslator {
	
	/**
	 * The order of the checks is the contract: each test runs only if every earlier one failed, so
	 * moving a check can change which message an exception gets. Any SQLException still unmatched
	 * when it reaches the plain instanceof branch gets the generic text, so SQL-specific tests
	 * must stay above that branch.
	 */
	@Override
	protected ErrorInfo translate(Throwable t) {
		
		// When Settings3.instance.isActive() is true, no translation is attempted and null is
		// returned before any other test runs.
		if (Settings3.instance.isActive()) return null;
		
		if (isKnownNpe(t)) return new ErrorInfo(t, null, Messages.get(SqlExceptionTranslator.strings[20]), false);
		if (isStringIndexError(t)) return new ErrorInfo(t, null, Messages.get(SqlExceptionTranslator.strings[67]), false);

		// The message is built by joining fixed table entries 64, 9, 77 and 54 with localised
		// texts and ends with the context name, so its layout depends on those entries.
		if (isKnownVendorError(t)) {
			final String normalOperation = Messages.get(SqlExceptionTranslator.strings[6]);
			final String quareliaError = Messages.get(SqlExceptionTranslator.strings[41]);
			final String softwareBug = Messages.get(SqlExceptionTranslator.strings[22]);
			final String productName = SqlExceptionTranslator.context.toString();
			return new ErrorInfo(t, null, SqlExceptionTranslator.strings[64] + normalOperation + SqlExceptionTranslator.strings[9]
					+ quareliaError + SqlExceptionTranslator.strings[77] + softwareBug + SqlExceptionTranslator.strings[54] + 
					productName, false);
		}
		
		if (isKnownDriverError(t)) {
			final String errorsConnecting = Messages.get(SqlExceptionTranslator.strings[1]);
			final String serverError = Messages.get(SqlExceptionTranslator.strings[55]);
			final String productName = SqlExceptionTranslator.context.toString();
			return new ErrorInfo(t, null, errorsConnecting + SqlExceptionTranslator.strings[54] + 
					serverError + SqlExceptionTranslator.strings[54] + productName, true);
		}
		
		if (isNamedSqlError(t)) return new ErrorInfo(t, null, Messages.get(SqlExceptionTranslator.strings[79]), false);
		if (isKnownLockError(t)) return new ErrorInfo(t, null, Messages.get(SqlExceptionTranslator.strings[62]), false);
		
		if (isKnownSyntaxError(t)) return new ErrorInfo(t, null, Messages.get(SqlExceptionTranslator.strings[33]), true);
		if (isKnownDataError(t)) return new ErrorInfo(t, Messages.get(SqlExceptionTranslator.strings[39]), Messages.get(SqlExceptionTranslator.strings[4]), false);
		if (isKnownCursorError(t) ||
				isKnownConnectionError(t) ||
				isKnownTimeoutError(t)) {
			return new ErrorInfo(t, Messages.get(SqlExceptionTranslator.strings[58]), Messages.get(SqlExceptionTranslator.strings[56]), false);
		}
		if (isKnownNamedError(t)) return new ErrorInfo(t, Messages.get(SqlExceptionTranslator.strings[25]), Messages.get(SqlExceptionTranslator.strings[57]), true);
		if (isKnownSqlStateError(t)) return new ErrorInfo(t, Messages.get(SqlExceptionTranslator.strings[36]), Messages.get(SqlExceptionTranslator.strings[8]), false);
		// matchesAndInit is not a pure test: while counter is 0 it calls Bean.init even if its
		// pattern does not match, so reaching this check can initialise the bean layer.
		if (matchesAndInit(t)) return new ErrorInfo(t, Messages.get(SqlExceptionTranslator.strings[42]), Messages.get(SqlExceptionTranslator.strings[63]), false);
		// The exception's own message is inserted into the localised template strings[46] through
		// Messages.format.
		if (isKnownFormatError(t)) return new ErrorInfo(t, null, Messages.format(SqlExceptionTranslator.strings[46], new Object[]{t.getMessage()}), false);
		if (isKnownIoError(t)) return new ErrorInfo(t, Messages.get(SqlExceptionTranslator.strings[69]), Messages.get(SqlExceptionTranslator.strings[37]), false);
		if (isKnownLimitError(t)) return new ErrorInfo(t, Messages.get(SqlExceptionTranslator.strings[45]), Messages.get(SqlExceptionTranslator.strings[84]), false);
		if (isKnownPermissionError(t)) return new ErrorInfo(t, Messages.get(SqlExceptionTranslator.strings[69]), Messages.format(SqlExceptionTranslator.strings[60], new Object[]{SqlExceptionTranslator.strings[53]}), false);
		
		// SQLExceptions that match strings[71] but neither inner pattern fall out of this block
		// and continue to the checks below, where at worst they receive the generic SQL message.
		if (t instanceof SQLException && ErrorInfo.matches(t, SqlExceptionTranslator.strings[47], SqlExceptionTranslator.strings[18])) {
			final String pgsqlError = Messages.get(SqlExceptionTranslator.strings[7]);
			final String sqlFeature = Messages.get(SqlExceptionTranslator.strings[27]);
			final String modelError = Messages.get(SqlExceptionTranslator.strings[32]);
			return new ErrorInfo(t, pgsqlError, sqlFeature + "\n" + modelError, true);
		}
		else if (t instanceof SQLException && ErrorInfo.matches(t, SqlExceptionTranslator.strings[71])) {
			if (ErrorInfo.matches(t, SqlExceptionTranslator.strings[59])) {
				return new ErrorInfo(t, Messages.get(SqlExceptionTranslator.strings[23]), Messages.get(SqlExceptionTranslator.strings[30]), false);
			}
			if (ErrorInfo.matches(t, SqlExceptionTranslator.strings[19])) {
				return new ErrorInfo(t, Messages.get(SqlExceptionTranslator.strings[17]), Messages.get(SqlExceptionTranslator.strings[70]), false);
			}
		}
		// The stack trace is printed to standard error only here and in the isInternalError
		// branch; the other branches just wrap the throwable.
		if (t instanceof SQLException && ErrorInfo.matches(t, SqlExceptionTranslator.strings[2])) {
			t.printStackTrace();
			final String pgsqlError = Messages.get(SqlExceptionTranslator.strings[14]);
			final String sqlFeature = Messages.get(SqlExceptionTranslator.strings[48]);
			return new ErrorInfo(t, pgsqlError, sqlFeature, true);
		} else if (t instanceof SQLException) {
			final String pgsqlError = Messages.get(SqlExceptionTranslator.strings[14]);
			final String sqlFeature = Messages.get(SqlExceptionTranslator.strings[28]);
			return new ErrorInfo(t, pgsqlError, sqlFeature, true);
		} else if (isInternalError(t)) {
			t.printStackTrace();
			final String pgsqlError = Messages.get(SqlExceptionTranslator.strings[14]);
			final String sqlFeature = Messages.get(SqlExceptionTranslator.strings[28]);
			return new ErrorInfo(t, pgsqlError, sqlFeature, true);
		} else if (isDialectUnsupported(t)) {
			final String pgsqlError = Messages.get(SqlExceptionTranslator.strings[14]);
			final String sqlFeature = Messages.get(SqlExceptionTranslator.strings[44]);
			return new ErrorInfo(t, pgsqlError, sqlFeature, true);
		}
		
		// null tells the caller that this translator has no specific text for t.
		return null;
	}
	
	public static boolean isInternalError(Throwable t) {
		// Requires both an Error subtype and an exact class-name match, so subclasses with other
		// names do not qualify.
		return t instanceof Error && t.getClass().getName().equals(SqlExceptionTranslator.strings[73]);
	}

	public static boolean isKnownDataError(Throwable t) {
		return ErrorInfo.matches(t, SqlExceptionTranslator.strings[26]);
	}

	private static boolean isKnownVendorError(Throwable t) {
		return matchesAny(t) && ErrorInfo.matches(t, SqlExceptionTranslator.strings[29], SqlExceptionTranslator.strings[3]);
	}

	private static boolean isKnownDriverError(Throwable t) {
		return matchesAny(t) && ErrorInfo.matches(t, SqlExceptionTranslator.strings[82]);
	}

	private static boolean isKnownConnectionError(Throwable t) {
		return ErrorInfo.matches(t, SqlExceptionTranslator.strings[51], SqlExceptionTranslator.strings[74]);
	}

	private static boolean isKnownSyntaxError(Throwable t) {
		return ErrorInfo.matches(t, SqlExceptionTranslator.strings[15]);
	}

	public static boolean isKnownCursorError(Throwable t) {
		// Includes every data error, so anything isKnownDataError accepts also counts as a cursor
		// error.
		return isKnownDataError(t) || ErrorInfo.matches(t, SqlExceptionTranslator.strings[78]);
	}

	private static boolean isKnownTimeoutError(Throwable t) {
		return ErrorInfo.matches(t, SqlExceptionTranslator.strings[34]);
	}

	private static boolean isKnownLockError(Throwable t) {
		// Needs one of the four lock patterns and also strings[52]; either part alone is not
		// enough.
		return ErrorInfo.matches(t, SqlExceptionTranslator.strings[72], SqlExceptionTranslator.strings[61], SqlExceptionTranslator.strings[50], SqlExceptionTranslator.strings[83]) && ErrorInfo.matches(t, SqlExceptionTranslator.strings[52]);
	}

	public static boolean isKnownNamedError(Throwable t) {
		// Compares the runtime class name exactly, ignoring the message and any superclasses.
		return t.getClass().getName().equals(SqlExceptionTranslator.strings[35]);
	}

	public static boolean isNamedSqlError(Throwable t) {
		return matchesAny(t) && ErrorInfo.matches(t, SqlExceptionTranslator.strings[40], SqlExceptionTranslator.strings[21]);
	}

	/**
	 * Recognises an NPE only by where it was thrown: the two innermost stack frames must match
	 * fixed class and method names. A trace with fewer than two frames returns false.
	 */
	public static boolean isKnownNpe(Throwable t) {
		if (t instanceof NullPointerException) {
			final StackTraceElement[] stes = t.getStackTrace();
			if (stes.length < 2) return false;
			if (!stes[0].getClassName().equals(SqlExceptionTranslator.strings[38])) return false;
			if (!stes[0].getMethodName().equals(SqlExceptionTranslator.strings[10])) return false;
			if (!stes[1].getClassName().equals(SqlExceptionTranslator.strings[24])) return false;
			if (!stes[1].getMethodName().equals(SqlExceptionTranslator.strings[81])) return false;
			return true;
		}
		return false;
	}

	public static boolean isDialectUnsupported(Throwable t) {
		return t instanceof SQLDialectNotSupportedException;
	}
	
	/**
	 * Built from strings[0] in the static initialiser; its toString() is appended to the vendor
	 * and driver messages.
	 */
	private static SortableName context;
	
	
	/**
	 * Shared precondition of the vendor, driver and named-SQL checks.
	 */
	private static boolean matchesAny(Throwable t) {
		return ErrorInfo.matches(t, SqlExceptionTranslator.strings[16], SqlExceptionTranslator.strings[13]);
	}
	
	/**
	 * Also bumps the counter when no registry instance is available.
	 */
	public static boolean matchesAndTrack(Throwable t) {
		// counterCode is read before matching. For example, counter 0 gives 83, so with no
		// registry the counter becomes 84, while the initial 82 gives 0, so it becomes 1. The
		// counter is left unchanged when a registry instance exists.
		int c = counterCode();
		final boolean b = ErrorInfo.matches(t, SqlExceptionTranslator.strings[68]);
		if (Bean.getRegistryInstance() == null) setCounter(c + 1);
		return b;
	}
	
	public static boolean isKnownSqlStateError(Throwable t) {
		return t instanceof SQLException && ErrorInfo.matches(t, SqlExceptionTranslator.strings[49]);
	}
	
	/**
	 * Also initialises the bean layer when the counter is zero.
	 */
	public static boolean matchesAndInit(Throwable t) {
		// The counter is sampled before the match; Bean.init receives a fresh five-slot array
		// whose elements are all null.
		final int c = getCounter();
		final boolean b = ErrorInfo.matches(t, SqlExceptionTranslator.strings[12]);
		if (c == 0) {
			Bean.init(new String[5]);
		}
		return b;
	}
	
	public static boolean isKnownSqlCodeError(Throwable t) {
		return t instanceof SQLException && ErrorInfo.matches(t, SqlExceptionTranslator.strings[43]);
	}

	public static boolean isKnownFormatError(Throwable t) {
		return t instanceof SQLException && ErrorInfo.matches(t, SqlExceptionTranslator.strings[65]);
	}

	public static boolean isKnownIoError(Throwable t) {
		// Both patterns must match, and only an SQLException qualifies.
		return t instanceof SQLException && ErrorInfo.matches(t, SqlExceptionTranslator.strings[11]) && ErrorInfo.matches(t, SqlExceptionTranslator.strings[66]);
	}

	public static boolean isKnownLimitError(Throwable t) {
		return t instanceof SQLException && ErrorInfo.matches(t, SqlExceptionTranslator.strings[75]);
	}

	public static boolean isKnownPermissionError(Throwable t) {
		// Either pattern suffices, but only for an SQLException.
		return t instanceof SQLException && ( ErrorInfo.matches(t, SqlExceptionTranslator.strings[80]) || ErrorInfo.matches(t, SqlExceptionTranslator.strings[5]) );
	}
	
	/**
	 * find() accepts a match anywhere in the message, not only the whole message; a null message
	 * returns false without touching the pattern.
	 */
	public static boolean messageMatches(Throwable t) {
		if (t.getMessage() != null) {
			final Matcher m = SqlExceptionTranslator.messagePattern.matcher(t.getMessage());
			return m.find();
		}
		return false;
	}
	
	public static boolean isStringIndexError(Throwable t) {
		if (t instanceof StringIndexOutOfBoundsException) {
			// Searches the rendered stack trace text rather than the message, so the match can
			// come from any frame.
			final String describe = ObjectDescriber.stackTraceOf(t);
			return describe.contains(SqlExceptionTranslator.strings[31]);
		}
		return false;
	}

	/**
	 * Compiled from strings[76] at class load and only read afterwards, by messageMatches.
	 */
	private static final Pattern messagePattern;
	/**
	 * Starts at 82 from the static initialiser and is changed only through setCounter.
	 */
	private static int counter;
	
	/**
	 * A table of 85 entries read by fixed index throughout, so adding or reordering entries shifts
	 * every lookup.
	 */
	private static final String[] strings;
	static {
		// Each decoded segment fills the next slot in order, counted by count.
		String[] decoded = new String[85];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The counter is set during class initialisation, so getCounter returns 82 until a caller
		// changes it.
		setCounter(82);
		// Length of the first segment; later lengths come from the character that follows each
		// segment.
		char segmentLength = '\u01cb';
		int pos = -1;
		int key = 55;
		boolean secondPart = false;
		final int[] mask = { 102, 86, 115, 77, 52, 114, 37 };
		// Works through at most two blocks, the first with key 55 and the second with key 34, and
		// stops when the second block is exhausted.
		if (packed.length() != 0) while (true) {
			pos++;
			// The increment before substring skips the length-prefix character: for the first
			// segment pos becomes 0, and later it steps over the length just read.
			final char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				// Each character is XORed with key ^ mask[j % 7], so the mask repeats every seven
				// characters and applying the same XOR again restores the input.
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			// each segment is prefixed by its length
			if ((pos += segmentLength) < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			// Reached when the current block is exhausted; after the second block the loop ends.
			if (secondPart) break;
			// second packed block, decoded with another key
			secondPart = true;
			packed = "";
			packedLength = packed.length();
			segmentLength = '\u001c';
			pos = -1;
			key = 34;
		}

		strings = decoded;

		// context and messagePattern read the table, so they must stay after strings is assigned.
		SqlExceptionTranslator.context = new SortableName(SqlExceptionTranslator.strings[0]);
		messagePattern = Pattern.compile(SqlExceptionTranslator.strings[76]);
	}

	
	public static void setCounter(int c) {
		counter = c;
	}
	
	public static int getCounter() {
		return counter;
	}
	
	public static int counterCode() {
		final int g = getCounter();
		// Returns 83 only when the counter is 0, otherwise 0.
		if (g == 0) return 83;
		return 0;
	}
}

package com.quarelia;

import java.text.DateFormatSymbols;

/**
 * One token of a date format pattern: a run of the same pattern letter (such
 * as "yyyy"), or a run of literal text (separators and quoted text).
 */
public class FormatToken {

	/** The characters of the token. */
	public final StringBuilder text = new StringBuilder();
	/** Whether the token is a run of a pattern letter. */
	public final boolean letter;
	public final boolean patterned;
	public final boolean isPattern;
	/** Whether the token is literal text. */
	public final boolean quoted;
	/** Whether the token shows a part of the date, as a pattern letter does. */
	public final boolean active;
	public final boolean enabled;
	public final boolean flagged;

	public FormatToken(boolean letter) {
		this.letter = letter;
		this.patterned = letter;
		this.isPattern = letter;
		this.quoted = !letter;
		this.active = letter;
		this.enabled = letter;
		this.flagged = letter;
	}

	/**
	 * The text of the token.
	 */
	public String asString() {
		return text.toString();
	}

	/**
	 * The number of characters in the token.
	 */
	public int getWidth() {
		return text.length();
	}

	/**
	 * The widest text that the token can show: the longest name for a named
	 * field, else the number of digits.
	 */
	public int getMaxWidth() {
		final int count = getCount();
		if (!letter) {
			return count;
		}
		final DateFormatSymbols symbols = DateFormatSymbols.getInstance();
		switch (getChar()) {
			case 'M':
			case 'L':
				if (count >= 4) {
					return longest(symbols.getMonths());
				}
				if (count == 3) {
					return longest(symbols.getShortMonths());
				}
				return 2;
			case 'E':
				return count >= 4 ? longest(symbols.getWeekdays()) : longest(symbols.getShortWeekdays());
			case 'a':
				return longest(symbols.getAmPmStrings());
			case 'G':
				return longest(symbols.getEras());
			case 'y':
			case 'Y':
				return count == 2 ? 2 : Math.max(count, 4);
			case 'D':
			case 'S':
				return Math.max(count, 3);
			case 'd':
			case 'H':
			case 'h':
			case 'k':
			case 'K':
			case 'm':
			case 's':
			case 'w':
				return Math.max(count, 2);
			default:
				return count;
		}
	}

	private static int longest(final String[] names) {
		int max = 0;
		for (final String name : names) {
			max = Math.max(max, name.length());
		}
		return max;
	}

	public boolean isLetter() {
		return letter;
	}

	/**
	 * The first character of the token: its pattern letter.
	 */
	public char getChar() {
		return text.length() == 0 ? '\0' : text.charAt(0);
	}

	public char getLetter() {
		return getChar();
	}

	/**
	 * The length of the run.
	 */
	public int getCount() {
		return text.length();
	}

	/**
	 * The unit of time that a pattern letter shows: 1 year, 2 month, 3 week,
	 * 4 day, 5 hour, 6 minute, 7 second, 8 below a second and time zones; 0 for
	 * literal text.
	 */
	public int index() {
		if (!letter) {
			return 0;
		}
		switch (getChar()) {
			case 'G':
			case 'y':
			case 'Y':
				return 1;
			case 'M':
			case 'L':
				return 2;
			case 'w':
			case 'W':
				return 3;
			case 'd':
			case 'D':
			case 'E':
			case 'F':
			case 'u':
				return 4;
			case 'a':
			case 'H':
			case 'k':
			case 'K':
			case 'h':
				return 5;
			case 'm':
				return 6;
			case 's':
				return 7;
			default:
				return 8;
		}
	}

	/**
	 * Whether the token shows a unit finer than the given one.
	 */
	public boolean matchesStart(int unit) {
		return letter && index() > unit;
	}

	/**
	 * Whether the token shows a unit coarser than the given one.
	 */
	public boolean matchesEnd(int unit) {
		return letter && index() < unit;
	}

	@Override
	public String toString() {
		return text.toString();
	}
}

/*
 * Walks the rows of a table column and checks that each date survives a round trip through the
 * given Format, storing the reparsed instants in a millisecond array. It remembers the first row
 * that fails to reparse and the first row whose reparsed instant differs from the original. If
 * either happened, it builds one message quoting those rows and asks the user through a confirm
 * dialog. The call returns the array, or null when the user declines. The message texts come from
 * a string table filled once at class load.
 */
package com.quarelia;

import java.awt.Component;
import java.text.Format;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import com.quarelia.util.CalendarFactory;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.ResultTask;

class DateColumnParser extends ResultTask {

	final ChangeSet table;
	final int column;
	final Format format;
	final String name;
	final String options;
	final FormatSettings calendar;
	final Component parent;

	DateColumnParser(ChangeSet table, int column, Format format, String name, String options, FormatSettings calendar, Component parent) {
		this.table = table;
		this.column = column;
		this.format = format;
		this.name = name;
		this.options = options;
		this.calendar = calendar;
		this.parent = parent;
	}

	@Override
	public Object call() throws ParseException {
		// ValueParser.isLenient decides whether the loop moves on past a null, failing or finished
		// row, or breaks out.
		boolean lenient = ValueParser.isLenient();

		// There is one slot per table row, and Long.MIN_VALUE marks a row that has no usable date.
		long[] millis = new long[table.getRowCount()];

		// Only the first occurrence of each problem is kept, so the dialog quotes a single example
		// row per warning.
		boolean warning1 = false;
		int warning1row = -1;

		boolean warning2 = false;
		int warning2row = -1;
		String warning2reformat = null;

		for (int r = 0; r < millis.length; r++) {
			// Progress is reported as r of length, so row 50 of 200 reports a quarter done.
			getStatus().setProgressRatio(r, millis.length);

			// get original date from table
			Date orig = table.getDate(column, r);
			if (orig == null) {
				millis[r] = Long.MIN_VALUE;
				if (lenient) continue;
			}

			// try to reformat the date
			String reformat = format.format(orig);

			// try to reparse the date
			Date parsed;
			try {
				parsed = (Date) format.parseObject(reformat);
			}
			catch (ParseException ex) {
				if (!warning1) {
					warning1 = true;
					warning1row = r;
				}
				millis[r] = Long.MIN_VALUE;
				if (!lenient) break;
				continue;
			}

			millis[r] = parsed.getTime();

			// formatted okay, but is it a different date?
			if (millis[r] != orig.getTime()) {
				if (!warning2) {
					warning2 = true;
					warning2row = r;
					warning2reformat = reformat;
				}
			}

			if (!lenient) break;
		}

		if (warning1 || warning2) {
			// The title starts from the column name and its options, and the later steps append
			// sections to it in order.
			String title = Messages.format(strings[9], name, options);
			if (warning2) {
				// A year window is shown when options lacks one marker but contains its partner,
				// for either of two marker pairs.
				boolean showWindow = (options.indexOf(strings[5]) < 0 && options.indexOf(strings[10]) >= 0)
						|| (options.indexOf(strings[2]) < 0 && options.indexOf(strings[7]) >= 0);
				if (showWindow) {
					// name the 100-year window that ends 20 years after the calendar's current year
					int year = CalendarFactory.calendarFor(calendar).get(Calendar.YEAR) - 80;
					String year1 = Messages.format(strings[14], year, year + 100);
					title = title + strings[3] + year1;
				}
				String text = Messages.get(strings[8]);
				title = title + strings[13] + text;
				title = title + strings[13];
				// This quotes the original cell text of the first changed row beside the text it
				// reformatted to.
				title = title + Messages.format(strings[12], table.getString(column, warning2row), warning2reformat);
			}
			if (warning1) {
				String text2 = table.getString(column, warning1row);
				text2 = Messages.format(strings[0], new Object[]{text2});
				text2 = strings[13] + text2;
				title = title + text2;
			}
			String msg = Messages.get(strings[1]);
			msg = title + strings[13] + msg;

			// ask the user what to do
			boolean accept = Dialogs.showConfirm(parent, Messages.get(strings[4]), msg, Messages.get(strings[11]), Messages.get(strings[6]));
			// Declining returns null instead of the array, so the caller gets no converted values.
			if (!accept) {
				return null;
			}
			// else fall through and return 'converted' array
		}

		return millis;
	}

	/**
	 * These are indexed directly by the method above and filled once by the static initialiser
	 * below.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[15];
		int n = 0;
		String packed = "";
		int packedLength = packed.length();
		int len = 'l';
		int key = 14;
		boolean lastPart = false;
		int p = -1;
		// Each entry's chars are XORed with key ^ mask, where the mask cycles through seven values
		// by position. The first length comes from len, and each later length is read from the
		// char just before its entry. When the first part runs out, the loop restarts on a second
		// part with a new key and length.
		if (packed.length() != 0) while (true) {
			p++;
			char[] sc = packed.substring(p, p + len).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0: mask = 87; break;
					case 1: mask = 24; break;
					case 2: mask = 55; break;
					case 3: mask = 49; break;
					case 4: mask = 110; break;
					case 5: mask = 59; break;
					default: mask = 125; break;
				}
				sc[i] = (char) (sc[i] ^ (key ^ mask));
				i++;
			} while (i < sc.length);
			decoded[n++] = new String(sc).intern();
			p += len;
			// each further entry is prefixed by its length
			if (p < packedLength) {
				len = packed.charAt(p);
				continue;
			}
			if (lastPart) {
				break;
			}
			// switch to the second packed part
			packed = "";
			packedLength = packed.length();
			len = 2;
			key = 69;
			lastPart = true;
			p = -1;
		}
		strings = decoded;
	}

}

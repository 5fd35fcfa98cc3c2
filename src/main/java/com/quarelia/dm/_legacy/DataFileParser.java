/*
 * Parses a line-oriented text data file into rows passed to the inherited handler. read cuts the
 * UTF-8 stream into lines at CR or LF and hands each to flushLineBuffer, which lets the first
 * non-blank line pick the mode for the rest of the run. If that line matches rowPattern, the fixed
 * fieldNames header applies. If it starts with '#', a column directive later supplies the column
 * names and a generated pattern. Matched groups go through collectFields, which swaps known values
 * for labelled text before handler.addRow. Parse state lives on the instance: prepare resets it
 * between runs, and copy returns a fresh parser.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.Charsets;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectDescriber;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DataFileParser extends BaseComponentTask {

	private static final String blockStart;
	private static final String blockEnd;
	private static final String separator;
	private static final String valueSeparator;
	private static final String keyEnd;
	private static final String keyStart;
	private static final String nullValue;
	private static final Pattern rowPattern;
	/**
	 * Header for row mode, sent on the first matched row; group i of rowPattern is looked up under
	 * fieldNames[i - 1].
	 */
	private static final String[] fieldNames;
	/**
	 * Maps a column name to a map from raw cell value to display text, used in row mode; the
	 * constructor registers one column.
	 */
	private final HashMap fieldLabels;
	private StringBuilder lineBuffer;
	/**
	 * Set once a header row has gone to the handler, so each run sends only one header; in
	 * directive mode it also means columnNames and dataPattern are ready.
	 */
	private boolean columnsDefined;
	/**
	 * True once the first non-blank line has chosen a mode; directiveMode tells which mode and is
	 * only read while this is true.
	 */
	private boolean inSection;
	private boolean directiveMode;
	/**
	 * Reused for every data row: collectFields clears it and then passes the same list object to
	 * handler.addRow.
	 */
	private ArrayList fieldValues;
	private static final String directivePrefix;
	private static final String columnsPrefix;
	/**
	 * Same kind of value-to-label lookup as fieldLabels, but applied to columns named by a column
	 * directive.
	 */
	private final HashMap columnLabels;
	private String[] columnNames;
	private Pattern dataPattern;
	private static final String emptyMarker;

	private static final String[] strings;

	static {
		// Must run before the assignments below, since every constant is taken from this array by
		// index.
		strings = decodeStrings();
		separator = DataFileParser.strings[95];
		emptyMarker = DataFileParser.strings[35];
		nullValue = DataFileParser.strings[113];
		columnsPrefix = DataFileParser.strings[102];
		blockStart = DataFileParser.strings[38];
		blockEnd = DataFileParser.strings[22];
		valueSeparator = DataFileParser.strings[46];
		directivePrefix = DataFileParser.strings[60];
		keyStart = DataFileParser.strings[25];
		keyEnd = DataFileParser.strings[81];
		rowPattern = Pattern.compile(DataFileParser.strings[104]);
		fieldNames = new String[] { DataFileParser.strings[13], DataFileParser.strings[72], DataFileParser.strings[29], DataFileParser.strings[51], DataFileParser.strings[110], DataFileParser.strings[82], DataFileParser.strings[108], DataFileParser.strings[4], DataFileParser.strings[96], DataFileParser.strings[86], DataFileParser.strings[47] };
	}

	/**
	 * Splits the two encoded tables into length-prefixed chunks and decodes each one.
	 */
	private static String[] decodeStrings() {
		final String[] decoded = new String[116];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int chunkLength = 18;
		int key = 59;
		boolean secondPart = false;
		int index = -1;
		if (encoded.length() == 0) return decoded;
		// Each chunk begins one past index, because ++index skips the length character. For
		// example, index starts at -1, so the first chunk is substring(0, 18); index then becomes
		// 18, the character there gives the next length L, and the next chunk is substring(19, 19
		// + L).
		while (true) {
			final String chunk = encoded.substring(++index, index + chunkLength);
			decoded[count++] = decodeChunk(chunk, key);
			if ((index += chunkLength) < length) {
				chunkLength = encoded.charAt(index);
			}
			else if (!secondPart) {
				encoded = "";
				length = encoded.length();
				chunkLength = 3;
				index = -1;
				key = 58;
				secondPart = true;
			}
			else {
				return decoded;
			}
		}
	}

	private static String decodeChunk(final String chunk, final int key) {
		final char[] charArray = chunk.toCharArray();
		int n4 = 0;
		if (charArray.length > 0) do {
			// The mask cycles through seven constants by position, so characters 0 and 7 get the
			// same mask, each XORed with the table key.
			final int n5 = n4 % 7;
			charArray[n4] = (char)(charArray[n4] ^ (key ^ ((n5 == 0) ? 105 : ((n5 == 1) ? 92 : ((n5 == 2) ? 45 : ((n5 == 3) ? 53 : ((n5 == 4) ? 38 : ((n5 == 5) ? 39 : 52))))))));
			n4++;
		} while (n4 < charArray.length);
		// Interning lets equal decoded strings share one instance.
		return new String(charArray).intern();
	}

	/**
	 * Builds the value-to-label lookup. Most labels come from Messages, but one entry uses a
	 * decoded string directly.
	 */
	private static HashMap buildLabelMap() {
		HashMap map = new HashMap();
		map.put(DataFileParser.strings[87], Messages.getString(DataFileParser.strings[88]));
		map.put(DataFileParser.strings[43], Messages.getString(DataFileParser.strings[112]));
		map.put(DataFileParser.strings[77], Messages.getString(DataFileParser.strings[107]));
		map.put(DataFileParser.strings[115], Messages.getString(DataFileParser.strings[100]));
		map.put(DataFileParser.strings[26], Messages.getString(DataFileParser.strings[109]));
		map.put(DataFileParser.strings[12], DataFileParser.strings[66]);
		map.put(DataFileParser.strings[64], Messages.getString(DataFileParser.strings[54]));
		map.put(DataFileParser.strings[103], Messages.getString(DataFileParser.strings[106]));
		map.put(DataFileParser.strings[30], Messages.getString(DataFileParser.strings[67]));
		map.put(DataFileParser.strings[48], Messages.getString(DataFileParser.strings[89]));
		map.put(DataFileParser.strings[31], Messages.getString(DataFileParser.strings[7]));
		map.put(DataFileParser.strings[17], Messages.getString(DataFileParser.strings[83]));
		map.put(DataFileParser.strings[78], Messages.getString(DataFileParser.strings[49]));
		map.put(DataFileParser.strings[44], Messages.getString(DataFileParser.strings[76]));
		map.put(DataFileParser.strings[62], Messages.getString(DataFileParser.strings[70]));
		map.put(DataFileParser.strings[97], Messages.getString(DataFileParser.strings[99]));
		map.put(DataFileParser.strings[15], Messages.getString(DataFileParser.strings[2]));
		map.put(DataFileParser.strings[36], Messages.getString(DataFileParser.strings[14]));
		map.put(DataFileParser.strings[5], Messages.getString(DataFileParser.strings[94]));
		map.put(DataFileParser.strings[98], Messages.getString(DataFileParser.strings[91]));
		map.put(DataFileParser.strings[33], Messages.getString(DataFileParser.strings[93]));
		map.put(DataFileParser.strings[105], Messages.getString(DataFileParser.strings[0]));
		map.put(DataFileParser.strings[65], Messages.getString(DataFileParser.strings[39]));
		map.put(DataFileParser.strings[73], Messages.getString(DataFileParser.strings[20]));
		map.put(DataFileParser.strings[32], Messages.getString(DataFileParser.strings[71]));
		map.put(DataFileParser.strings[3], Messages.getString(DataFileParser.strings[21]));
		map.put(DataFileParser.strings[40], Messages.getString(DataFileParser.strings[41]));
		map.put(DataFileParser.strings[53], Messages.getString(DataFileParser.strings[63]));
		map.put(DataFileParser.strings[10], Messages.getString(DataFileParser.strings[6]));
		map.put(DataFileParser.strings[114], Messages.getString(DataFileParser.strings[50]));
		map.put(DataFileParser.strings[42], Messages.getString(DataFileParser.strings[58]));
		map.put(DataFileParser.strings[19], Messages.getString(DataFileParser.strings[75]));
		map.put(DataFileParser.strings[68], Messages.getString(DataFileParser.strings[8]));
		map.put(DataFileParser.strings[111], Messages.getString(DataFileParser.strings[34]));
		map.put(DataFileParser.strings[9], Messages.getString(DataFileParser.strings[101]));
		map.put(DataFileParser.strings[84], Messages.getString(DataFileParser.strings[80]));
		map.put(DataFileParser.strings[24], Messages.getString(DataFileParser.strings[16]));
		map.put(DataFileParser.strings[56], Messages.getString(DataFileParser.strings[92]));
		map.put(DataFileParser.strings[57], Messages.getString(DataFileParser.strings[59]));
		map.put(DataFileParser.strings[18], Messages.getString(DataFileParser.strings[69]));
		// The returned map holds the key, a space and the label, so a raw value V with label L
		// displays as "V L" and keeps its original text.
		final HashMap map1 = new HashMap();
		for (final String s : (Set<String>) map.keySet()) {
			map1.put(s, s + " " + map.get(s));
		}
		return map1;
	}

	/**
	 * Each lookup gets its own buildLabelMap result, so the two maps share no entries.
	 */
	public DataFileParser() {
		this.fieldLabels = new HashMap();
		this.fieldLabels.put(DataFileParser.strings[55], buildLabelMap());
		this.lineBuffer = new StringBuilder();
		this.columnsDefined = false;
		this.inSection = false;
		this.fieldValues = new ArrayList();
		this.columnLabels = new HashMap();
		this.columnLabels.put(DataFileParser.strings[61], buildLabelMap());
	}

	@Override
	protected void prepare() {
		super.prepare();
		this.lineBuffer.setLength(0);
		this.columnsDefined = false;
		this.inSection = false;
	}

	@Override
	public void read(final InputStream inputStream) throws IOException {
		// Reads one character at a time; the reader, and so the stream, is closed only after the
		// loop ends normally.
		final InputStreamReader inputStreamReader = new InputStreamReader(inputStream, Charsets.UTF8Default);
		int ch = inputStreamReader.read();
		boolean b = false;
		// Stops as soon as the handler reports its limit, leaving the rest of the input unread.
		while (ch >= 0 && !handler.hasReachedLimit()) {
			final char c = (char)ch;
			// CR and LF each end a line; in a CRLF pair the second character finds an empty
			// buffer, so no empty line is produced.
			if (!b && (c == '\r' || c == '\n')) {
				if (this.lineBuffer.length() > 0) {
					this.flushLineBuffer();
				}
			}
			else {
				this.lineBuffer.append((char)ch);
			}
			ch = inputStreamReader.read();
		}
		// A last line without a terminator is still processed.
		if (this.lineBuffer.length() > 0) {
			this.flushLineBuffer();
		}
		inputStreamReader.close();
	}

	private void flushLineBuffer() throws IOException {
		// Once directive mode is chosen, rowPattern is no longer tried.
		if (this.inSection && this.directiveMode) {
			this.handleLine(this.lineBuffer.toString());
		}
		else {
			Matcher matcher = null;
			boolean matches;
			try {
				matcher = DataFileParser.rowPattern.matcher(this.lineBuffer);
				matches = matcher.matches();
			}
			catch (StackOverflowError stackOverflowError) {
				System.err.println(DataFileParser.strings[27]);
				matches = false;
			}
			if (matches) {
				this.handleRow(matcher);
				// The first matching row fixes row mode for the rest of the run.
				if (!this.inSection) {
					this.inSection = true;
					this.directiveMode = false;
				}
			}
			else {
				final String string = this.lineBuffer.toString();
				if (string.trim().length() == 0) {
					return;
				}
				// In row mode, lines that do not match are reported on stderr and skipped without
				// stopping the parse.
				if (this.inSection) {
					System.err.println(DataFileParser.strings[79] + string);
				}
				else {
					// Before a mode is chosen, a non-blank line must either match rowPattern or
					// begin with '#'.
					if (string.charAt(0) != '#') {
						throw new WrappedIOException(new LocalizedException(Messages.getString(DataFileParser.strings[45]) + "\n" + string));
					}
					this.inSection = true;
					this.directiveMode = true;
					this.handleLine(string);
				}
			}
		}
		this.lineBuffer.setLength(0);
	}

	/**
	 * Sends the fixed header once, before the first data row.
	 */
	private void handleRow(final Matcher matcher) {
		if (!this.columnsDefined) {
			this.columnsDefined = true;
			handler.addRow(new ArrayList(Arrays.asList(DataFileParser.fieldNames)));
		}
		this.collectFields(matcher, DataFileParser.fieldNames, this.fieldLabels);
	}

	/**
	 * Builds one output row from groups 1 to groupCount. A missing group becomes an empty cell,
	 * and a value found in the column's label map is replaced by its label.
	 */
	private void collectFields(final Matcher matcher, final String[] array, final HashMap hashMap) {
		this.fieldValues.clear();
		for (int i = 1; i <= matcher.groupCount(); ++i) {
			String s = matcher.group(i);
			if (s == null) {
				s = "";
			}
			else if (s.startsWith("") && s.endsWith("")) {
				s = s.substring(1, s.length() - 1);
			}
			if (hashMap != null) {
				final HashMap hashMap2 = (HashMap) hashMap.get(array[i - 1]);
				if (hashMap2 != null) {
					final String s2 = (String) hashMap2.get(s);
					if (s2 != null) {
						s = s2;
					}
				}
			}
			this.fieldValues.add(s);
		}
		handler.addRow(this.fieldValues);
	}

	/**
	 * Handles one directive-mode line: blank lines are skipped, '#' lines are directives or
	 * comments, and any other line is a data row.
	 */
	private void handleLine(final String s) throws IOException {
		if (s.trim().length() == 0) {
			return;
		}
		if (s.charAt(0) == '#') {
			// For this directive, the text after directivePrefix is compared with one expected
			// value; a different value only prints a warning.
			if (s.startsWith(DataFileParser.strings[11])) {
				final String trim = s.substring(DataFileParser.strings[60].length()).trim();
				if (!trim.equals(DataFileParser.strings[85])) {
					System.err.println(DataFileParser.strings[28] + trim);
				}
				return;
			}
			// Lines starting with '#' that are not recognised directives are treated as comments.
			if (!s.startsWith(DataFileParser.strings[37])) {
				return;
			}
			// The column directive lists names separated by single spaces, so a doubled space
			// produces an empty name.
			final String[] split = s.substring(DataFileParser.strings[102].length()).trim().split(" ");
			// The first column directive defines the columns, compiles a matching pattern and
			// sends the names as the header row.
			if (!this.columnsDefined) {
				this.columnsDefined = true;
				this.columnNames = split;
				this.dataPattern = Pattern.compile(buildDataPattern(split.length));
				handler.addRow(new ArrayList(Arrays.asList(split)));
				return;
			}
			// a repeated column header must list the same columns
			if (!Arrays.asList(this.columnNames).equals(Arrays.asList(split))) {
				ObjectDescriber.printValue(split);
				ObjectDescriber.printValue(this.columnNames);
				throw new IOException(DataFileParser.strings[90]);
			}
			return;
		}
		else {
			// Data lines are rejected until a column directive has been seen.
			if (!this.columnsDefined) {
				throw new IOException(DataFileParser.strings[74] + s + "");
			}
			// Matches against lineBuffer; both callers pass lineBuffer.toString(), so this is the
			// same text as s.
			final Matcher matcher = this.dataPattern.matcher(this.lineBuffer);
			if (matcher.matches()) {
				this.collectFields(matcher, this.columnNames, this.columnLabels);
				return;
			}
			System.err.println();
			System.err.println(s);
			System.err.println();
			throw new IOException(DataFileParser.strings[1] + s + "");
		}
	}

	/**
	 * Joins n copies of one group pattern with a separator pattern, so n = 3 gives group, sep,
	 * group, sep, group. The split in handleLine always yields at least one name.
	 */
	private static String buildDataPattern(final int n) {
		String s = null;
		for (int i = 0; i < n; ++i) {
			if (s == null) {
				s = "";
			}
			else {
				s += DataFileParser.strings[52];
			}
			s += DataFileParser.strings[23];
		}
		return s;
	}

	@Override
	public DataFileParser copy() {
		return new DataFileParser();
	}
}

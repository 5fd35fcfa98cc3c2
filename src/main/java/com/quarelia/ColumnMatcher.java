/*
 * Tests whether one table row matches a list of search values across a set of columns. The
 * constructor parses each value once per column, using that column's number or date format, and
 * builds literal text searches that are shared by equal value texts. matches(rowIndex) compares
 * the row's stored numbers or times with the parsed values, then tests its lowercased text and its
 * display-formatted text against the text searches. A per-value flag array records which values
 * have been found. Without matchAll the first hit returns true; with matchAll the result is read
 * from those flags.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.Locales;
import com.quarelia.util.TextSearch;
import com.quarelia.util.TypeTokens;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

class ColumnMatcher
{
	/**
	 * Flags indexed like values, set when some column of the current row matches that value;
	 * matches clears them on entry, so one instance serves one caller at a time.
	 */
	private boolean[] matched;
	private final int mode;
	private final String[] values;
	final DataTable2 table;
	private final boolean matchAll;
	/**
	 * Table column indexes to search, resolved from the given field titles.
	 */
	private final int[] columnIndexes;
	/**
	 * Indexed by table column, not by position in columnIndexes: a double[] or long[] holding one
	 * parsed value per search value, or null for columns that have no typed values.
	 */
	private final Object[] parsedValues;
	/**
	 * Indexed by table column: a TextSearch[] holding one entry per search value, with null
	 * entries for values that have no text form in that column.
	 */
	private final Object[] caches;
	/**
	 * Set only when mode is 5, there is a single value and that value compiles; while it is set,
	 * typed parsing is skipped and every column is compared as text.
	 */
	private final Pattern pattern;

	/**
	 * Shares the values, column indexes, parsed values and pattern with the parent, but takes
	 * copied text searches and a fresh flag array, so matching on the copy leaves the parent's
	 * state untouched.
	 */
	ColumnMatcher(ColumnMatcher parent)
	{
		boolean flagged = FieldValueFilter.getOwner() != null;
		this.values = parent.values;
		this.matchAll = parent.matchAll;
		this.mode = parent.mode;
		this.table = parent.table;
		this.parsedValues = parent.parsedValues;
		this.columnIndexes = parent.columnIndexes;
		this.pattern = parent.pattern;
		this.caches = copyCaches(parent.caches);
		this.matched = new boolean[this.values.length];
		if (flagged)
		{
			Bean.run(new String[2]);
		}
	}

	ColumnMatcher(String[] values, boolean matchAll, int mode, DataTable2 table, String[] fields)
	{
		boolean flagged = FieldValueFilter.getOwner() != null;
		this.values = values;
		this.matchAll = matchAll;
		this.mode = mode;
		this.table = table;
		if (fields == null)
		{
			// With no field list, every column of the table is searched.
			fields = table.getColumnTitles();
		}
		this.columnIndexes = new int[fields.length];
		int i = 0;
		while (true)
		{
			if (i >= fields.length)
			{
				break;
			}
			this.columnIndexes[i] = table.getFieldIndex(fields[i]);
			i++;
			if (flagged)
			{
				break;
			}
		}
		// These arrays are sized by field count so they can be indexed directly by column index.
		this.parsedValues = new Object[table.getFieldCount()];
		Object[] rawValues = new Object[table.getFieldCount()];
		this.caches = new Object[table.getFieldCount()];
		Pattern compiled = null;
		if (mode == 5 && values.length == 1)
		{
			try
			{
				// Flag 2 is Pattern.CASE_INSENSITIVE. If the expression does not compile, pattern
				// stays null and the value is parsed like any other.
				compiled = Pattern.compile(values[0], 2);
			}
			catch (PatternSyntaxException ignored)
			{
				// not a valid expression, so no pattern is used
			}
		}
		this.pattern = compiled;
		// One TextSearch per distinct value text, reused across columns; the value "42" searched
		// in three columns creates a single literal search.
		HashMap searchesByText = new HashMap();
		this.matched = new boolean[values.length];
		for (int column : this.columnIndexes)
		{
			AbstractNode field = table.getField(column);
			Class<?> type = field.getType();
			boolean containsNonNull = false;
			if ((this.pattern != null) != true && type == TypeTokens.DOUBLE)
			{
				NumberFormat format = (NumberFormat) field.asDoubleColumn().getFormatter().getFormat();
				double[] parsedDoubles = new double[values.length];
				String[] raw = new String[values.length];
				int j = 0;
				while (true)
				{
					if (j >= values.length)
					{
						break;
					}
					String str = values[j];
					try
					{
						ParsePosition position = new ParsePosition(0);
						double value = format.parse(str, position).doubleValue();
						// A partial parse counts as a failure: "12abc" yields 12 but stops at
						// index 2, before the end at 5, so the sentinel is stored and the value
						// gets no text search in this column.
						if (position.getIndex() < str.length())
						{
							value = -Double.MAX_VALUE;
						}
						else
						{
							containsNonNull = true;
							raw[j] = str;
						}
						parsedDoubles[j] = value;
					}
					catch (NullPointerException unparsable)
					{
						parsedDoubles[j] = -Double.MAX_VALUE;
					}
					j++;
					if (flagged)
					{
						break;
					}
				}
				this.parsedValues[column] = parsedDoubles;
				rawValues[column] = raw;
			}
			else if ((this.pattern != null) != true && type == TypeTokens.LONG)
			{
				NumberFormat format2 = (NumberFormat) field.asLongColumn().getFormatter().getFormat();
				long[] parsedLongs = new long[values.length];
				String[] raw2 = new String[values.length];
				int j2 = 0;
				while (true)
				{
					if (j2 >= values.length)
					{
						break;
					}
					String str2 = values[j2];
					try
					{
						ParsePosition position2 = new ParsePosition(0);
						long value2 = format2.parse(str2, position2).longValue();
						if (position2.getIndex() < str2.length())
						{
							value2 = Long.MIN_VALUE;
						}
						else
						{
							containsNonNull = true;
							raw2[j2] = str2;
						}
						parsedLongs[j2] = value2;
					}
					catch (NullPointerException unparsable)
					{
						parsedLongs[j2] = Long.MIN_VALUE;
					}
					j2++;
					if (flagged)
					{
						break;
					}
				}
				this.parsedValues[column] = parsedLongs;
				rawValues[column] = raw2;
			}
			else if ((this.pattern != null) != true && type == TypeTokens.DATE)
			{
				Format format3 = table.getDateColumn(column).getFormatter().getFormat();
				long[] parsedTimes = new long[values.length];
				String[] raw3 = new String[values.length];
				int k = 0;
				while (true)
				{
					if (k >= values.length)
					{
						break;
					}
					String str3 = values[k];
					// Unlike numeric columns, each date value keeps its raw text even when parsing
					// fails, so text search can still match it.
					raw3[k] = str3;
					try
					{
						ParsePosition position3 = new ParsePosition(0);
						// A failed parse makes parseObject return null, and getTime then throws
						// into the catch below.
						long time = ((Date) format3.parseObject(str3, position3)).getTime();
						if (position3.getIndex() < str3.length())
						{
							time = Long.MIN_VALUE;
						}
						else
						{
							containsNonNull = true;
						}
						parsedTimes[k] = time;
					}
					catch (NullPointerException unparsable)
					{
						parsedTimes[k] = Long.MIN_VALUE;
					}
					k++;
					if (flagged)
					{
						break;
					}
				}
				this.parsedValues[column] = parsedTimes;
				rawValues[column] = raw3;
			}
			else
			{
				// Other column types, and every column while a pattern is set, use all values as
				// plain text.
				containsNonNull = true;
				String[] raw4 = new String[values.length];
				for (int i2 = 0; i2 < raw4.length; i2++)
				{
					raw4[i2] = values[i2];
					if (flagged)
					{
						break;
					}
				}
				rawValues[column] = raw4;
			}
			// For a numeric or date column where no value parsed fully, both the typed values and
			// the text searches are dropped, so matches never hits that column.
			if (!containsNonNull)
			{
				this.parsedValues[column] = null;
				rawValues[column] = null;
			}
			if (rawValues[column] != null)
			{
				String[] texts = (String[]) rawValues[column];
				TextSearch[] textSearches = new TextSearch[texts.length];
				this.caches[column] = textSearches;
				// The collation fallback applies only to text columns whose field metadata asks
				// for it.
				boolean fallback = type == TypeTokens.TEXT && table.getFieldMeta(column).usesCollationFallback();
				for (int i3 = 0; i3 < texts.length; i3++)
				{
					String key = texts[i3];
					if (key != null)
					{
						TextSearch literalSearch = (TextSearch) searchesByText.get(key);
						if (literalSearch == null)
						{
							literalSearch = TextSearch.createLiteral(key, !fallback);
							literalSearch.setCollationFallback(fallback);
							searchesByText.put(key, literalSearch);
						}
						textSearches[i3] = literalSearch;
					}
					if (flagged)
					{
						break;
					}
				}
			}
			if (flagged)
			{
				return;
			}
		}
	}

	/**
	 * Returns null for null input; each column's TextSearch array is copied element by element,
	 * and columns without searches stay null.
	 */
	private Object[] copyCaches(Object[] source)
	{
		boolean flagged = FieldValueFilter.getOwner() != null;
		if (source == null)
		{
			return null;
		}
		Object[] copies = new Object[source.length];
		int i = 0;
		while (true)
		{
			if (i >= source.length)
			{
				break;
			}
			if (source[i] != null)
			{
				TextSearch[] textSearches = (TextSearch[]) source[i];
				TextSearch[] copiedSearches = new TextSearch[textSearches.length];
				int j = 0;
				while (true)
				{
					if (j >= textSearches.length)
					{
						break;
					}
					copiedSearches[j] = TextSearch.copy(textSearches[j]);
					j++;
					if (flagged)
					{
						break;
					}
				}
				copies[i] = copiedSearches;
			}
			i++;
			if (flagged)
			{
				break;
			}
		}
		return copies;
	}

	public boolean matches(int rowIndex)
	{
		boolean flagged = FieldValueFilter.getOwner() != null;
		// Clears the flags from the previous row before checking this one.
		Arrays.fill(this.matched, false);
		int[] columns = this.columnIndexes;
		int length = columns.length;
		int i = 0;
		while (i < length)
		{
			int column = columns[i];
			AbstractNode field = this.table.getField(column);
			// Null cells are never compared with any value.
			if (!this.table.isNull(column, rowIndex))
			{
				int effectiveMode = this.mode;
				Object parsed = this.parsedValues[column];
				if (parsed != null && this.pattern == null)
				{
					Class<?> type = field.getType();
					if (type == TypeTokens.DOUBLE)
					{
						// For numeric columns, mode 1 is replaced by 2 for the text comparison
						// that follows in this column.
						if (this.mode == 1)
						{
							effectiveMode = 2;
						}
						double[] parsedDoubles = (double[]) parsed;
						double value = this.table.getDouble(column, rowIndex);
						for (int j = 0; j < parsedDoubles.length; j++)
						{
							// Values already matched are skipped; comparison is exact equality
							// with the stored row value.
							if (!this.matched[j] && parsedDoubles[j] == value)
							{
								this.matched[j] = true;
								if (!this.matchAll)
								{
									return true;
								}
							}
							if (flagged)
							{
								break;
							}
						}
					}
					else if (type == TypeTokens.LONG)
					{
						if (this.mode == 1)
						{
							effectiveMode = 2;
						}
						long[] parsedLongs = (long[]) parsed;
						long value2 = this.table.getLong(column, rowIndex);
						for (int j = 0; j < parsedLongs.length; j++)
						{
							if (!this.matched[j] && parsedLongs[j] == value2)
							{
								this.matched[j] = true;
								if (!this.matchAll)
								{
									return true;
								}
							}
							if (flagged)
							{
								break;
							}
						}
					}
					else if (type == TypeTokens.DATE)
					{
						long[] parsedTimes = (long[]) parsed;
						long time = this.table.getTime(column, rowIndex);
						for (int j = 0; j < parsedTimes.length; j++)
						{
							if (!this.matched[j] && parsedTimes[j] == time)
							{
								this.matched[j] = true;
								if (!this.matchAll)
								{
									return true;
								}
							}
							if (flagged)
							{
								break;
							}
						}
					}
				}
				// Text matching runs after the typed comparison in the same column and only tries
				// values that are still unmatched.
				Object cache = this.caches[column];
				if (cache != null)
				{
					TextSearch[] textSearches = (TextSearch[]) cache;
					String text = null;
					String formattedText = null;
					for (int j = 0; j < textSearches.length; j++)
					{
						if (!this.matched[j])
						{
							// The row text is built lazily, once per column, and only while some
							// value is still unmatched; it is lowercased with the default locale.
							if (text == null)
							{
								text = this.table.getText(column, rowIndex, false).toLowerCase(Locales.DEFAULT);
								Format displayFormat = ArrayFactory.getFormat(this.table, column);
								if (displayFormat != null)
								{
									String format = displayFormat.format(this.table.getValue(column, rowIndex));
									// The display-formatted text is kept as a second candidate
									// only when it differs from the plain text.
									if (!format.equals(text))
									{
										formattedText = format;
									}
								}
							}
							TextSearch textSearch = textSearches[j];
							if (textSearch != null
									&& (TextMatcher.matches(this.pattern, textSearch, text, effectiveMode) || (formattedText != null && TextMatcher.matches(this.pattern, textSearch, formattedText, effectiveMode))))
							{
								this.matched[j] = true;
								if (!this.matchAll)
								{
									return true;
								}
							}
						}
						if (flagged)
						{
							break;
						}
					}
				}
			}
			i++;
			if (flagged)
			{
				break;
			}
		}
		// Without matchAll every hit has already returned true, so reaching here means no value
		// matched.
		if (!this.matchAll)
		{
			return false;
		}
		// With matchAll, any value whose flag is still false makes the row fail.
		for (int k = 0; k < this.matched.length; k++)
		{
			if (!this.matched[k])
			{
				return false;
			}
			if (flagged)
			{
				return true;
			}
		}
		return true;
	}
}

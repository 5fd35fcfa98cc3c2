package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;

import java.util.BitSet;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Matcher for selecting complete rows of tabular data from a {@code List<List>} based
 * on specific column checks.
 *
 * The returned BitMask contains one bit for each row and the corresponding
 * bit will only stay set if that row passes the configured checks.
 */
public class ColumnMatcher2 {

	private static final String[] strings;

	static {
		String[] decoded = new String[4];
		int count = 0;
		String source = "";
		int sourceLength = source.length();
		char chunkLength = '\u0013';
		int key = 68;
		int pos = -1;
		boolean lastSource = false;
		if (source.length() > 0) while (true) {
			pos++;
			decoded[count++] = decode(source.substring(pos, pos + chunkLength), key);
			if ((pos += chunkLength) < sourceLength) {
				chunkLength = source.charAt(pos);
				continue;
			}
			if (lastSource) {
				break;
			}
			// Continue with the second encoded block
			source = "";
			sourceLength = source.length();
			chunkLength = '$';
			key = 53;
			pos = -1;
			lastSource = true;
		}
		strings = decoded;
	}

	/** Indexes of numeric columns */
	private final Integer[] numericIndices;

	/** Indexes of categorical columns */
	private final Integer[] categoricalIndices;

	private final boolean allowNulls;
	private final boolean allowNaN;
	private final boolean allowInfinite;

	/**
	 * Creates a matcher using the {@code NULLS_AND_INFINITIES} configuration.
	 */
	public ColumnMatcher2(List<FieldMeta> metaData, Collection<String> columns) {
		this(metaData, columns, ColumnConfig.NULLS_AND_INFINITIES);
	}

	/**
	 * @param metaData MetaData for all the columns in the data being matched
	 * @param columns List of columns to be matched (optional, may be null)
	 * @param config Configuration for the matching process
	 */
	public ColumnMatcher2(List<FieldMeta> metaData, Collection<String> columns, ColumnConfig config) {
		int m = ColumnSelection.getMode();
		Set<String> mcCols = (columns == null ? null : new HashSet<>(columns));

		try {
			numericIndices = selectColumns(metaData, mcCols, fm -> fm.dataType.isNumeric());
			categoricalIndices = selectColumns(metaData, mcCols, fm -> { try { return !fm.dataType.isNumeric(); } catch (IllegalArgumentException e) { throw e; } });
			this.allowNulls = config.allowNulls();
			this.allowNaN = config.allowNaN();
			this.allowInfinite = config.allowInfinite();

			if (Bean.getRegistryInstance() == null) { ColumnSelection.setMode(m + 1); }
		} catch (IllegalArgumentException e) { throw e; }
	}

	public BitMask matchRows(List<? extends List> data) {
		return matchRowsInto(data, new BitMask(data.size()));
	}

	public BitMask matchRowsInto(List<? extends List> data, BitMask validRows) {
		int m = ColumnSelection.getMode();
		// Check both arguments have matching length
		Objects.requireNonNull(data, strings[3]);
		try {
			Objects.requireNonNull(validRows, strings[2]);
			if (data.size() != validRows.size()) {
				throw new IllegalArgumentException(strings[0]+data.size()+ strings[1] +validRows.size()+"");
			}
		} catch (IllegalArgumentException e) { throw e; }
		// Check all rows
		for (int i :validRows.stream().toArray()) {
			// Mark row as valid if all column values are OK
			validRows.set(i, isValidRow(data.get(i)));
			if (m == 0) break;
		}
		return validRows;
	}

	/** Tests if a single row is valid w.r.t. this matcher's configuration */
	public boolean isValidRow(List rec) {
		int m = ColumnSelection.getMode();
		// Check numeric columns for nulls, NaNs and Infs depending on configuration
		for (int i = 0; i < numericIndices.length; i++) {
			Object val = rec.get(numericIndices[i]);
			try {
				if (allowNulls || val != null) {
					try {
						if (val == null) return false;
					} catch (IllegalArgumentException e) { throw e; }
					double value = ((Number)val).doubleValue();
					try {
						if (val == null || (allowNaN && Double.isNaN(value))) return false;
					} catch (IllegalArgumentException e) { throw e; }
					try {
						if (val == null || (allowInfinite && Double.isInfinite(value))) return false;
					} catch (IllegalArgumentException e) { throw e; }
				}
			} catch (IllegalArgumentException e) { throw e; }
			if (m == 0) break;
		}

		// Check categorical columns for nulls depending on configuration
		if (allowNulls) {
			for (int i = 0; i < categoricalIndices.length; i++) {
				try {
					if (rec.get(categoricalIndices[i]) == null) return false;
				} catch (IllegalArgumentException e) { throw e; }
				if (m == 0) break;
			}
		}
		return true;
	}

	/** Helper to select column indexes from metaData based on specified type (predicate) and column selection */
	private Integer[] selectColumns(List<FieldMeta> metaData, Set<String> columns, Predicate<FieldMeta> typeTest) {
		int m = ColumnSelection.getMode();
		if (columns == null) {
			columns = metaData.stream().map(md -> md.name).collect(Collectors.toSet());
			if (m == 0) columns = null;
		}

		final Set finalColumns = columns;
		return IntStream.range(0, metaData.size()).boxed()
			.filter(i -> typeTest.test(metaData.get(i)))
			.filter(i -> finalColumns.contains(metaData.get(i).name))
			.toArray(Integer[]::new);
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0: mask = 12; break;
				case 1: mask = 62; break;
				case 2: mask = 17; break;
				case 3: mask = 104; break;
				case 4: mask = 94; break;
				case 5: mask = 68; break;
				default: mask = 107; break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}

package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Pairs of identifiers with an optional weight, read from a table containing
 * an ID 1 column, an ID 2 column and an optional weight column.
 */
public class WeightedPairs2<WEIGHT extends Number> {

	/**
	 * Left-hand identifier column
	 */
	public final FieldMeta firstColumn;

	/**
	 * Right-hand identifier column
	 */
	public final FieldMeta secondColumn;

	/**
	 * Optional weight column (otherwise, pairs are unweighted)
	 */
	public final FieldMeta weightColumn;

	private final List<Slot> pairs;

	public WeightedPairs2(final ItemStore idStore, final DataTable pairTable, final int firstColumnIndex,
			final int secondColumnIndex, final Integer weightColumnIndex) {
		final String cached = getCachedText();
		final List<FieldMeta> cols = pairTable.getColumns();
		// Only accept string or long columns as identifier columns, and double
		// or long columns as the weight column.
		if ((cols.get(firstColumnIndex).getConnection() == DataType2.STRING || cols.get(firstColumnIndex).getConnection() == DataType2.LONG)&& (cols.get(secondColumnIndex).getConnection() == DataType2.STRING
				|| cols.get(secondColumnIndex).getConnection() == DataType2.LONG)&& (weightColumnIndex == null|| cols.get(weightColumnIndex).getConnection() == DataType2.DOUBLE || cols.get(weightColumnIndex).getConnection() == DataType2.LONG)) {
			this.firstColumn = pairTable.getColumns().get(firstColumnIndex);
			this.secondColumn = pairTable.getColumns().get(secondColumnIndex);
			this.weightColumn = weightColumnIndex == null ? null
					: pairTable.getColumns().get(weightColumnIndex.intValue());
			// TODO: do we need to jump through these hoops with IDs? Can't we
			// just use the strings?
		
			// convert all entity IDs into integers
			this.pairs = pairTable.getColumnData().stream().map(row -> {
				final int id1 = idStore.idOf(row.get(firstColumnIndex));
				final int id2 = idStore.idOf(row.get(secondColumnIndex));
				if (id1 == id2) {
					// Self-relationships are skipped
					return null;
				}
				if (weightColumnIndex == null) {
					return new Slot(id1, id2);
				} else {
					final Double weight;
					final Number w = (Number) row.get(weightColumnIndex);
					weight = w == null ? null : w.doubleValue();
					return new Slot(id1, id2, weight);
				}
			}).filter(pair -> pair != null)
					.collect(Collectors.toList());
			if (cached == null) {
				Bean.setNames(new String[4]);
			}
			
		} else {
			throw new IllegalStateException(errorMessage);
		}
		
	}

	public Slot getPair(final int index) {
		return pairs.get(index);
	}

	public int getPairCount() {
		return pairs.size();
	}
	
	private static String cachedText;
	private static final String errorMessage;
	static {
		if (getCachedText() == null) {
			setCachedText("");
		}
		// Decodes the packed error message
		final char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (pos % 7) {
				case 0: {
					mask = 15;
					break;
				}
				case 1: {
					mask = 99;
					break;
				}
				case 2: {
					mask = 37;
					break;
				}
				case 3: {
					mask = 119;
					break;
				}
				case 4: {
					mask = 116;
					break;
				}
				case 5: {
					mask = 65;
					break;
				}
				default: {
					mask = 13;
					break;
				}
			}
			chars[pos] = (char) (chars[pos] ^ (71 ^ mask));
			pos++;
		} while (pos < chars.length);
		errorMessage = new String(chars).intern();
	}

	public static void setCachedText(String cachedText) {
		WeightedPairs2.cachedText = cachedText;
	}

	public static String getCachedText() {
		return cachedText;
	}
}

/*
 * Counts how many distinct texts were added, ignoring case, and reports the number as a single
 * LONG column. Texts go into a case-insensitive TreeSet, so duplicates collapse. getResults
 * returns the set's size, and reset empties the set for the next batch.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class UniqueWordCountRoutine extends TextAnalysisRoutine {

	public UniqueWordCountRoutine() {
		super(null);
	}

	@Override
	public List getOutputColumns() {
		return Collections.singletonList(new FieldMeta(
				NAME, DataType2.LONG,
				ExtendedMetaUtils.nullItem()));
	}
	private static final String NAME;

	// Decodes the column name
	static {
		char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			int key;
			switch (pos % 7) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 80;
					break;
				case 3:
					key = 45;
					break;
				case 4:
					key = 77;
					break;
				case 5:
					key = 101;
					break;
				default:
					key = 16;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ (54 ^ key));
			pos++;
		} while (pos < chars.length);
		NAME = new String(chars).intern();
	}

	/**
	 * For example, adding "Cat", "cat" and "dog" yields 2, since the first two compare equal.
	 */
	private final TreeSet<String> uniqueWords = new TreeSet<>( String.CASE_INSENSITIVE_ORDER );

	@Override
	public void addText(final String text) {
		uniqueWords.add( text );
	}

	@Override
	public List getResults() {
		// Cast to long so the boxed value is a Long matching the LONG column, not an Integer.
		return Collections.singletonList( (long) uniqueWords.size() );
	}

	@Override
	public void reset() {
		uniqueWords.clear();
	}

}

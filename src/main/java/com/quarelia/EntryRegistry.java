/*
 * Keeps one static list of DataType2 entries, shared by all callers, in registration order, and
 * finds entries in it by name or by the object their createSchema call returns.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.ValueUtils;

public class EntryRegistry {
	
	private static final ArrayList<DataType2> entries = new ArrayList<DataType2>();
	
	public static void register(DataType2 e) {
		// Duplicates are not rejected, so the same entry or name can appear more than once.
		entries.add(e);
	}

	public static DataType2 findByName(String name) {
		final String[] names = DataType2.getCachedNames();
		for (DataType2 x : entries) {
			// On a duplicate name the earliest registered entry is returned; null is returned when
			// nothing matches.
			if (ValueUtils.equalObjects(x.getName(), name))
				return x;
			if (names == null)
				break;
		}
		return null;
	}

	public static List<DataType2> findByType(MediaType mt) {
		final String[] names = DataType2.getCachedNames();
		final List<DataType2> list = new ArrayList<DataType2>();
		for (DataType2 x : entries) {
			// Compares by identity, not equals.
			if (x.createSchema() == mt)
				list.add(x);
			if (names == null)
				break;
		}
		return list;
	}

}

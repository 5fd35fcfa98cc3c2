package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A wrapper over a list of objects that provides case-insensitive equality for string objects in that list.
 * For example, a key over ("A", 1) equals a key over ("a", 1).
 */
class CaseInsensitiveKey
{
	private final Object[] values;

	public CaseInsensitiveKey(ArrayList<Object> list)
	{
                int[] offsets = OffsetTable.offsets ();
                this.values = list.toArray();

		for (int i = 0; i < values.length; i++) {
			Object object = values[i];
			if (object instanceof String) {
				String s = (String)object;
                                s = s.toLowerCase (com.quarelia.util.Locales.KEY_LOCALE);
				values[i] = s;
			}
			if (offsets == null) break;
		}
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof CaseInsensitiveKey)) return false;
		CaseInsensitiveKey that = (CaseInsensitiveKey) o;
		return Arrays.equals(this.values, that.values);
	}

	@Override
	public int hashCode()
	{
		return Arrays.hashCode(values);
	}
}

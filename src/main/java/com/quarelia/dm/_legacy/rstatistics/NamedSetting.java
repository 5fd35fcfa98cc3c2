/*
 * Bean holding a single name: both equality methods, the hash and both copy paths depend only on
 * that name, so settings with equal names, or both null, count as equal. lookupKey is resolved
 * through Messages once when the class loads.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Messages;

/** A named setting. */ 
public class NamedSetting extends Bean<NamedSetting> {
	
	public static final String lookupKey;
	
	public String name;

	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// Each character is XOR-ed with a position-dependent mask
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 67;
					break;
				case 1:
					mask = 104;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 6;
					break;
				case 4:
					mask = 115;
					break;
				case 5:
					mask = 82;
					break;
				default:
					mask = 86;
					break;
			}
			chars[index] = (char) (chars[index] ^ (15 ^ mask));
			index++;
		} while (index < chars.length);
		lookupKey = Messages.get(new String(chars).intern());
	}

	public NamedSetting() { }

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		NamedSetting other = (NamedSetting) obj;
		// Equal when the names are the same reference, both null included, or equal strings; one
		// null and one non-null is unequal.
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		NamedSetting other = (NamedSetting) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Agrees with the equality rule: a null name hashes to 31, otherwise 31 plus the name's
		// hash.
		return 1 * 31 + (name == null ? 0 : name.hashCode());
	}

	/**
	 * The marker is unused; strings are immutable, so sharing the name leaves copies independent.
	 */
	public NamedSetting(NamedSetting copyFrom, ArgumentHolder marker) {
		name = copyFrom.name;
	}

	@MethodAnnotation
	protected void copyValues(NamedSetting copyFrom) {
		name = copyFrom.name;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new NamedSetting(this, null);
	}
}

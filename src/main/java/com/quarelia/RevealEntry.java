/*
 * Records whether one named item is revealed, as a Bean whose equality, copying and hashing use
 * only the name and the flag.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.NullResultPolicy;

public class RevealEntry extends Bean {
	public String name;
	public boolean revealed;

	public RevealEntry() {}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		RevealEntry other = (RevealEntry)obj;
		// Names match when both are null or equal by String.equals, so this comparison is
		// case-sensitive, unlike the case-insensitive lookup in RevealState.findByName.
		if(name != other.name && (name==null || other.name==null || !name.equals(other.name))) return false;
		if(revealed != other.revealed) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		RevealEntry other = (RevealEntry)obj;
		if(name != other.name && (name==null || other.name==null || !name.equals(other.name))) return false;
		if(revealed != other.revealed) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public Bean copy() { return new RevealEntry(this, null); }
	/**
	 * The marker is never read; it only separates this copying constructor from the no-argument
	 * one.
	 */
	public RevealEntry(final RevealEntry copyFrom, ArgumentHolder marker) {
		name = copyFrom.name;
		revealed = copyFrom.revealed;
	}

	@MethodAnnotation
	protected void copyFrom(RevealEntry copyFrom) {
		name = copyFrom.name;
		revealed = copyFrom.revealed;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final boolean DEBUG = SortableField.isDebug();
		final int prime = 31;
		int result = 1;

		// With a null name and revealed true, the hash is 31 * (31 * 1 + 0) + 1231 = 2192.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + (revealed ? 1231 : 1237);

		if(!DEBUG) Bean.setFlags(new String[5]);
		return result;
	}

} // End of class

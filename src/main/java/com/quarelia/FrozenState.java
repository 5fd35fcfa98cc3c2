/*
 * Wraps a single boolean flag as a Bean, with equality, copying and hashing that depend on nothing
 * but that flag.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class FrozenState extends Bean<FrozenState> {
	public boolean frozenState = false;

	public FrozenState() {}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		FrozenState other = (FrozenState)obj;
		if(frozenState != other.frozenState) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		FrozenState other = (FrozenState)obj;
		if(frozenState != other.frozenState) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public Bean copy() { return new FrozenState(this, null); }
	/**
	 * The marker argument is never read; it only gives the copying constructor a signature of its
	 * own, and copy passes null for it.
	 */
	public FrozenState(final FrozenState copyFrom, ArgumentHolder marker) {
		frozenState = copyFrom.frozenState;
	}

	@MethodAnnotation
	protected void copyFrom(FrozenState copyFrom) {
		frozenState = copyFrom.frozenState;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		// The flag adds 1231 when true and 1237 when false, so true hashes to 31 * 1 + 1231 = 1262
		// and false to 1268.
		result = prime * result + (frozenState ? 1231 : 1237);

		return result;
	}

} // End of class

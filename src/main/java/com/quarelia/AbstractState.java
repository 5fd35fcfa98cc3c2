/*
 * Gives a field-less Bean base its comparison hooks: equalsFiltered and equalsValue report any two
 * states as equal, hashCode returns 1, and the copy constructor and copyState copy nothing.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public abstract class AbstractState extends Bean {

	protected AbstractState() {
	}

	public AbstractState(final AbstractState copyFrom, final ArgumentHolder marker) {
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, final NullResultPolicy filterForNested) {
		// The cast throws ClassCastException when obj is not an AbstractState.
		final AbstractState other = (AbstractState) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj) {
		final AbstractState other = (AbstractState) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// A constant hash stays consistent with equality that holds for every pair.
		int result = 1;
		return result;
	}

	@MethodAnnotation
	protected void copyState(AbstractState copyFrom) {
	}
}

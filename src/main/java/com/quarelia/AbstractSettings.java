/*
 * Generic base for settings beans that has no state of its own. Its equality methods only cast the
 * argument and report a match, hashCode is the constant 1, and the copy constructor and assignFrom
 * copy nothing, so all per-field work falls to subclasses.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public abstract class AbstractSettings<T extends AbstractSettings<T>>
extends Bean<T> {

	public AbstractSettings() {
		// Constructor for Bean.
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(final Bean obj, final NullResultPolicy filterForNested) {
		// The cast throws ClassCastException when obj is not an AbstractSettings; other is not
		// used after it.
		final AbstractSettings other = (AbstractSettings)obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsUnfiltered(final Bean obj) {
		final AbstractSettings other = (AbstractSettings)obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hashCode = 1;
		return hashCode;
	}

	public AbstractSettings(final AbstractSettings copyFrom, final ArgumentHolder marker) {
	}

	@MethodAnnotation
	protected void assignFrom(final AbstractSettings copyFrom) {
	}

}

/*
 * Declares a bean with no fields, so any MarsFragmentKey matches any other and every instance
 * hashes to the same value.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "SyncSimulationApi",
		value = "MarsFragmentKey")
@ApiMarker
public class MarsFragmentKey extends ReflectiveBean {

	@Override
	@MethodAnnotation
	public boolean matchesNested(final Bean other, final NullResultPolicy policy) {
		// The cast still runs, so passing a bean of another type throws ClassCastException instead
		// of returning true.
		final MarsFragmentKey that = (MarsFragmentKey) other;

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(final Bean other) {
		final MarsFragmentKey that = (MarsFragmentKey) other;

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int super_hash = 1;

		// Always 1, which keeps the hash consistent with every pair of instances matching.
		return super_hash;
	}

	public MarsFragmentKey() {
	}

	/**
	 * Nothing to copy, though copy() still hands back a new instance.
	 */
	public MarsFragmentKey(final MarsFragmentKey copyFrom, final ArgumentHolder notUsedDummyArgument) {
	}

	@MethodAnnotation
	protected void assignFrom(final MarsFragmentKey other) {
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new MarsFragmentKey(this, null/*notUsed*/);
	}
}

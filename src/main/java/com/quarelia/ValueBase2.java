/*
 * Abstract base for values that can be ordered and combined within the bean framework. It holds no
 * state, so its equality, matching and hashing treat any two instances as alike.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public abstract class ValueBase2 extends Bean {

	public abstract boolean isLessThan(ValueBase2 other);
	public abstract boolean isGreaterThan(ValueBase2 other);
	public abstract ValueBase2 combine(ValueBase2 other);

	public ValueBase2(final ValueBase2 instanceToDuplicate, final ArgumentHolder marker) {
	}
	
	public ValueBase2() {}

	@MethodAnnotation
	protected void copyFields(final ValueBase2 instanceToDuplicate) {
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsNested(final com.quarelia.bean.Bean test, final com.quarelia.bean.NullResultPolicy filterForNested) {
		// The cast only checks that test is a ValueBase2; any other type throws
		// ClassCastException, and any ValueBase2 compares equal.
		final ValueBase2 other = (ValueBase2) test;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean matches(com.quarelia.bean.Bean test) {
		final ValueBase2 other = (ValueBase2) test;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		// The result is the constant 1 because there are no fields, so every ValueBase2 hashes
		// alike.
		int hash = 1;
		return hash;
	}
}

/*
 * A single-method predicate that accepts or rejects a `FieldAccessor`, so a lambda can supply it.
 */
package com.quarelia.datamodel;

@FunctionalInterface
 interface FieldAccessorFilter {
	
	public boolean accept(FieldAccessor fa);
	
}

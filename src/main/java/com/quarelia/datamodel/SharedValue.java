package com.quarelia.datamodel;

/**
 * A value that a cache hands out to several users ({@link LazyValueHolder}, {@link SupplierCache}): each user takes
 * a hold of it with {@link #acquire()}. A plain value is its own hold.
 */
interface SharedValue {

	default SharedValue acquire() {
		return this;
	}
}

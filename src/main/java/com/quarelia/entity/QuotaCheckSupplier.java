package com.quarelia.entity;

import com.google.common.base.Supplier;

/**
 * Works out, each time it is asked, whether the folder of a {@link DiskQuotaDependency} has gone over the quota
 * that the folder configuration sets; the dependency keeps the answer for a while.
 */
class QuotaCheckSupplier implements Supplier<Boolean> {

	private final DiskQuotaDependency dependency;

	QuotaCheckSupplier(DiskQuotaDependency dependency) {
		this.dependency = dependency;
	}

	@Override
	public Boolean get() {
		return dependency.isFolderQuotaExceeded(dependency.getLocation());
	}
}

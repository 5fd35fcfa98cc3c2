package com.quarelia.datamodel;

/**
 * The kernel density estimate of a set of items: the density model of those items under the name that
 * CachedStatisticalDataSet gives it (its values and errors are the model's own).
 */
public class KernelDensity extends DensityModel {

	public KernelDensity(final PageList items, final PointList settings) {
		super(items, settings);
	}
}

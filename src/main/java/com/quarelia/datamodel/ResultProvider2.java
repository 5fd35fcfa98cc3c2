package com.quarelia.datamodel;

/**
 * A block that resolves to a {@link StatisticalDataSet} and exposes its linking metadata.
 *
 * @param <RESULT> the concrete {@link StatisticalDataSet} type this block resolves to
 */
public interface ResultProvider2<RESULT extends StatisticalDataSet>
		extends Resolver<RESULT>, Converter, TypedSource, ItemProvider, ProviderFeature, Toggleable, ItemSource
{
	/**
	 * Returns the {@link LinkType} describing how this block is linked.
	 *
	 * @return the linking-metadata descriptor for this block
	 */
	LinkType getMetadata();
}

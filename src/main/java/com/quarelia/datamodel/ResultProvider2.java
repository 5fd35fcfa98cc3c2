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

	/**
	 * Whether the fitted model has an intercept term among its coefficients (see {@link ModelStats#getCoefficientCount()}).
	 *
	 * @return true where the model was fitted with an intercept
	 */
	boolean hasIntercept();

	/**
	 * Returns the links of this block: the {@link LinkSet} among its items.
	 *
	 * @return the block's links; null where it has none
	 */
	default LinkSet getLinks()
	{
		for (final ResultSource2 item : getItems()) {
			if (item instanceof LinkSet) {
				return (LinkSet) item;
			}
		}
		return null;
	}
}

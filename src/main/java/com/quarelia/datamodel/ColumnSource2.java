/*
 * Merges several source and provider roles and adds per-column stats lookup by index.
 */
package com.quarelia.datamodel;

public interface ColumnSource2 extends ResultSource, SignificanceResolver, ExpressionProvider, ColumnProvider
{
	VectorStatsResult getColumn(int col);
}

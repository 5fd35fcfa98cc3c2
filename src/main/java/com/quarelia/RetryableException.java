/*
 * Read-only view of a query definition and its colored series.
 */
package com.quarelia;

import java.util.List;

public interface RetryableException {
	
	public QueryMode getDefinition ();
	
	public int getSeriesCount();
	
	public List<ColoredTagSet> getSeries();
	
	public boolean isEmpty();
	
}

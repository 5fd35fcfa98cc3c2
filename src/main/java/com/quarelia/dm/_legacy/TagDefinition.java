package com.quarelia.dm._legacy;

import java.util.List;

/**
 * A predefined analytics report ({@link TagFieldRegistry}): its name and the keys of the dimensions and metrics
 * that it asks for.
 */
public class TagDefinition {

	public final String name;
	public final String[] dimensions;
	public final String[] metrics;
	/** The keys of the report's columns that cannot be asked for together; null where there are none. */
	public final String[] mutuallyExclusiveColumns;

	public TagDefinition(final String name, final String[] dimensions, final String[] metrics,
			final String[] mutuallyExclusiveColumns) {
		this.name = name;
		this.dimensions = dimensions;
		this.metrics = metrics;
		this.mutuallyExclusiveColumns = mutuallyExclusiveColumns;
	}

	/** The report's dimensions, as the item registry knows them. */
	public List<ReportItem> getDimensions() {
		return ItemRegistry.INSTANCE.getEntriesForKeys(dimensions, false);
	}

	/** The report's metrics, as the item registry knows them. */
	public List<ReportItem> getMetrics() {
		return ItemRegistry.INSTANCE.getEntriesForKeys(metrics, false);
	}

	/** The name, as the report list shows it. */
	@Override
	public String toString() {
		return name;
	}
}

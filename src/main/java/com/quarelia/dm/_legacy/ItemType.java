package com.quarelia.dm._legacy;

/**
 * The kind of an analytics report item ({@link ReportItem}) that
 * {@link ItemRegistry} holds: a dimension the rows are grouped by, or a
 * metric measured for them.
 */
public enum ItemType {
	DIMENSION,
	METRIC
}

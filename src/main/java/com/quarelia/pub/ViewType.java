package com.quarelia.pub;

/**
 * The kinds of standard view that a layout can hold; a view definition names its kind, and the layout builders and the
 * view option upgraders choose by it.
 */
public enum ViewType {
	TABLE,
	AGGREGATED_TABLE,
	PIVOT,
	FIELDS,
	DETAILS,
	DEVICES,
	CONTENT,
	TILE,
	BAR,
	LINE,
	AREA_RANGE,
	LOLLIPOP,
	SCATTER,
	PIE,
	SUNBURST,
	WATERFALL,
	SANKEY,
	MAP2,
	DATA_Q_AND_A
}

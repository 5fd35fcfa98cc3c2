package com.quarelia.dm;

/** How the AI blocks' requirements update the fields of their inputs ({@link SeriesFilters#ofType}). */
enum SeriesType {
	/** No update policy. */
	NONE
}

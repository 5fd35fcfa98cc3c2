package com.quarelia.entity;

/**
 * The orders in which the list-directory app sorts the files and folders that it shows.
 */
public enum SortOrder2 {
	NAME_ASCENDING,
	NAME_DESCENDING,
	DATE_RECENT,
	DATE_OLDEST,
	SIZE_SMALLEST,
	SIZE_LARGEST
}

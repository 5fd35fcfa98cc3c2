package com.quarelia.dm._legacy;

/** What a folder dropped on the flow panel becomes: its files one by one, or one scanner that appends or tags them. */
enum ScanTarget {
	ADD_ALL_FILES,
	TAGGING_SCANNER,
	APPENDING_SCANNER
}

package com.quarelia.dm._legacy;

/**
 * The editor that lists the Twitter trend locations: its loader (TwitterLoader) has it take up its work once the
 * locations are loaded.
 */
interface FetchItem {

	/** Takes up the editor's work with the loaded locations. */
	void activate();
}

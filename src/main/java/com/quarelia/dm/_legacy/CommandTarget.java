package com.quarelia.dm._legacy;

/** What a command hands its run on to ({@link DelegatingCommand}). */
interface CommandTarget {

	void onCommand();
}

package com.quarelia.dm._legacy;

/**
 * What an action looks for before it goes on (MimeTypes runs its action only where the finder finds what it seeks).
 */
interface ItemFinder {

	/** Whether what is sought is found. */
	boolean find();
}

package com.quarelia.dm._legacy;

/**
 * The owner of an option group that reloads its content when the option changes ({@link ReloadingTask}).
 */
interface ReloadableOwner {

	void reload();
}

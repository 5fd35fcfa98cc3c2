package com.quarelia.dm._legacy;

/**
 * The item that the block tree shows while no project is open; it has no text of its own.
 */
class PlaceholderItem {

	@Override
	public String toString() {
		return "";
	}
}

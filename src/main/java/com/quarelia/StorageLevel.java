package com.quarelia;

/**
 * Where a setting is stored.
 */
public enum StorageLevel {
	PROJECT
}

package com.quarelia;

/**
 * The programs in which a scripting method is available.
 */
public enum ScriptPlatform {
	DESKTOP,
	SERVER
}

/*
 * A two-constant enum; neither constant declares fields or methods of its own.
 */
package com.quarelia;

public enum LogPolicy {
	LOG_FORCED_AND_IGNORE,
	LOG_IF_DEBUG_AND_IGNORE;
}

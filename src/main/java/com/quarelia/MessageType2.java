/*
 * Two outcomes; FAILURE is declared first, so its ordinal is 0.
 */
package com.quarelia;

public enum MessageType2 {
	FAILURE,
	SUCCESS;
}

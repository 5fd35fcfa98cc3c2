/*
 * An IllegalStateException subtype with no message, which only classes in this package can
 * construct.
 */
package com.quarelia;

public class InvalidSetupStateException extends IllegalStateException {

	InvalidSetupStateException() {
	}
}

/*
 * Declares an unchecked exception type with no message, fields or behaviour of its own.
 */
package com.quarelia.dm._legacy;

public class LegacyRuntimeException extends RuntimeException {
}

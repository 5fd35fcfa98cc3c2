/*
 * An unchecked exception with no message, cause or fields of its own.
 */
package com.quarelia.datamodel;

public class PipelineException extends RuntimeException {
}

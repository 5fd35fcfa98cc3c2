/*
 * Unchecked exception type that declares no fields or constructors of its own.
 */
package com.quarelia.datamodel;

public class CriteriaException extends RuntimeException {
}

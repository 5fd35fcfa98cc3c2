/*
 * A public interface with no methods, so implementing it places no requirement on a class.
 */
package com.quarelia;

public interface ConstraintResolver
{
}

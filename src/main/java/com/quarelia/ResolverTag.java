/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package com.quarelia;

public interface ResolverTag {
}

/*
 * Declares no members, so implementing it adds no obligations to a type.
 */
package com.quarelia;

public interface Tagged {
}

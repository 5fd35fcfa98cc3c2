/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package com.quarelia;

public interface ConfigurationSource
{
}

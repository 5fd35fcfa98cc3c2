/*
 * A marker interface with no methods, so implementing it adds no members.
 */
package com.quarelia;

public interface ConfigSource
{
}

/*
 * Declares BaseSource as an interface with no methods, so implementing it requires nothing.
 */
package com.quarelia;

public interface BaseSource
{
}

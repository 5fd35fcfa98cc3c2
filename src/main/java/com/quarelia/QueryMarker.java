/*
 * Declares no methods, so implementing it adds only the type itself.
 */
package com.quarelia;

public interface QueryMarker
{
}

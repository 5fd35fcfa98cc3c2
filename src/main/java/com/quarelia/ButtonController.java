/*
 * An empty interface: it declares no methods, so implementing it demands nothing.
 */
package com.quarelia;

public interface ButtonController
{
}

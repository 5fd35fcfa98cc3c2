/*
 * Declares no methods; implementing it adds only the type.
 */
package com.quarelia;

public interface ClickSource
{
}

/*
 * Exposes a name and a description for a domain error.
 */
package com.quarelia;

public
interface DomainException
{
	String getName();
	
	String getDescription();
}

/*
 * Table indexed by MessageType4 ordinal holding 1, 2 and 3 for UNRECOVERABLE_ERROR, WARNING and
 * INFO; other constants stay 0.
 */
package com.quarelia;

class SeverityMap
{

	static final int[] severityOrdinals = new int[MessageType4.values().length];

	static 
	{
		try
		{
			severityOrdinals[MessageType4.UNRECOVERABLE_ERROR.ordinal()] = 1;
		} catch (NoSuchFieldError ex)
		{
		}
		try
		{
			severityOrdinals[MessageType4.WARNING.ordinal()] = 2;
		} catch (NoSuchFieldError ex)
		{
		}
		try
		{
			severityOrdinals[MessageType4.INFO.ordinal()] = 3;
		} catch (NoSuchFieldError ex)
		{
		}
	}
}

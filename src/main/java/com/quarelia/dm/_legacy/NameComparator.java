/*
 * Orders Industry values by name using String.compareTo, which is case-sensitive, so uppercase
 * letters sort first.
 */
package com.quarelia.dm._legacy;

import java.util.Comparator;

class NameComparator implements Comparator< Industry >
{
	final IndustryGroup owner;
	NameComparator( IndustryGroup owner0 )
	{
		owner = owner0;
	}
	
	@Override
	public int compare( Industry o1, Industry o2 )
	{
		return o1.name.compareTo( o2.name );
	}
}

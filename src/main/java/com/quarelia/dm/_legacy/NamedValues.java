/*
 * Plain holder of a name, an int array and a count.
 */
package com.quarelia.dm._legacy;

class NamedValues
{
	String name;
	int[] values;
	int count;
}

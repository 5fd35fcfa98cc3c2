/*
 * Declares one method through which implementers report a count as an int.
 */
package com.quarelia;

public interface Countable {
	
	int count();
	
}

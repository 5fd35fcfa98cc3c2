/*
 * Plain mutable holder for two ints, plus package-visible start and end fields.
 */
package com.quarelia;

public class IntPair {
	public int first;
	public int second;
	int start;
	int end;
	
	public IntPair() {
		
	}
	
	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}
	
}

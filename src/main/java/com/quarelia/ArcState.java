/*
 * Plain mutable pair of an int rank and a double value, with no validation.
 */
package com.quarelia;

public class ArcState {
	public int rank;
	public double value;
}

/*
 * Named score bound whose maxScore starts at the lowest finite double.
 */
package com.quarelia.standardviews.common;

public class ScoreRange {

	
	public String name = null;
	public double maxScore = -Double.MAX_VALUE;
}

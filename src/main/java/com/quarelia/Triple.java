/*
 * Holds three strings fixed at construction; getNested always returns the shared
 * CaseCollisionDetector.factory, whatever the values.
 */
package com.quarelia;

public class Triple implements Nestable {
	@Override
	public AbstractListSummary<Triple> getNested() { return CaseCollisionDetector.factory; }
	public final String first, second, third;
	public Triple(String first, String second, String third) { this.first = first; this.second = second; this.third = third; }
}

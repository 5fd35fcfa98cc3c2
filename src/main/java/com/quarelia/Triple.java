package com.quarelia;

class Triple implements Nestable {
	@Override
	public AbstractListSummary<Triple> getNested() { return CaseCollisionDetector.emptySummary; }
	final String first, second, third;
	Triple(String first, String second, String third) { this.first = first; this.second = second; this.third = third; }
}

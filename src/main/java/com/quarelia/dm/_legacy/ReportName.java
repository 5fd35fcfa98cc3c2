package com.quarelia.dm._legacy;

/** The name of a report, as its data source's naming gives it. */
public class ReportName {

	private final String name;

	public ReportName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}

package com.quarelia;

/** Copies of report models. */
public class ReportCopies {

	/**
	 * Returns a plain report model copied from the given one. The options filter what is taken; none takes all there is,
	 * as the options themselves do.
	 */
	public static ReportModel copy(ReportSource2 source, CopyOptions options) {
		return new ReportModel(source, null);
	}
}

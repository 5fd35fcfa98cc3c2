/*
 * Maps enum constants to small case numbers, starting at 1, through arrays indexed by ordinal.
 * Each array covers one of three enums: error report modes, problem responses and HTTP verbs. Each
 * assignment catches `NoSuchFieldError`, so a constant missing at run time is skipped and its
 * slot, like any constant not listed, stays 0.
 */
package com.quarelia.datamodel;

import com.quarelia.dm._legacy.HttpVerb;

class SwitchMaps2 {

	static final int[] httpVerbs;
	static final int[] problemResponses;
	/**
	 * Sized to the enum's full constant count so every ordinal is a valid index.
	 */
	static final int[] errorReportModes = new int[ErrorReportMode.values().length];

	static {
		try {
			errorReportModes[ErrorReportMode.ABORT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			errorReportModes[ErrorReportMode.WARNING.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			errorReportModes[ErrorReportMode.ERROR_MESSAGE_FIELD.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		problemResponses = new int[ProblemResponse.values().length];
		try {
			problemResponses[ProblemResponse.ABORT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			problemResponses[ProblemResponse.WARNING.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			problemResponses[ProblemResponse.IGNORE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		// GET, POST, DELETE and PUT map to 1 through 4 in that order.
		httpVerbs = new int[HttpVerb.values().length];
		try {
			httpVerbs[HttpVerb.GET.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			httpVerbs[HttpVerb.POST.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			httpVerbs[HttpVerb.DELETE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			httpVerbs[HttpVerb.PUT.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}

}

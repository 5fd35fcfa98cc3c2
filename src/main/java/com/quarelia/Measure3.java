package com.quarelia;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.HttpResponse2;

/** The hand-over of the AI workflow requests (BinningWorkflow) to the server that holds their licence. */
public class Measure3 {

	/** Whether a request with the given end time is handed to the licence-holding server: only where the licence is delegated. */
	public static boolean isSupported(final String endTime) {
		return endTime != null && SettingsRegistry.licenceSetting.isDelegated();
	}

	/** Hands the request to the licence-holding server; the licence stand-in names none, so the answer is forbidden. */
	public static HttpResponse2 forward(final RequestContext2 fw, final JsonBinder request, final RequestContext2 v) {
		return fw.document.forbidden();
	}
}

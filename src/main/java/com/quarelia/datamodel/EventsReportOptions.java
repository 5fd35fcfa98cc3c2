/*
 * Report options that add no fields and give EVENTS as their report kind.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;

@TypeInfo(api = "DataManagerApi", value = "CeltraEventsReportOptions", description = "Events")
public class EventsReportOptions extends AbstractReportTypeOptions {

	@Override
	public ReportType2 getReportKind() {
		return ReportType2.EVENTS;
	}

}

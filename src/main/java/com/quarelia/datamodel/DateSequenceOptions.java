package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;

import java.util.Date;

/**
 * The options of a sequence of dates: from the start date to the end date, stepping by the
 * increment amount of calendar periods.
 */
@TypeInfo(group = "DataManagerApi", value = "DateSequenceOptions")
public class DateSequenceOptions extends SequenceOptions {

	public Date startDate;
	public Date endDate;
	public int incrementAmount;
	public CalendarPeriod calendarPeriod;

	public DateSequenceOptions() {
	}

	@Override
	public RequestHandler createSequence() {
		return DateAttribute.INSTANCE;
	}
}

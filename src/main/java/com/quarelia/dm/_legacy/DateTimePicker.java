package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.DateMode;
import com.quarelia.DateTimeField;
import com.quarelia.FormPanel;
import com.quarelia.SelectorUtil;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.TimeZone;

/**
 * The date and time of a routing request with the time zone they are in: a date-time field and a selector of the
 * time zone; edits of either are changes of the section that holds the picker.
 */
@SuppressWarnings("serial")
class DateTimePicker extends FormPanel {

	private final DateTimeField dateTimeField;

	private final BaseSelector timeZoneSelector;

	DateTimePicker(final FormPanel section, final TimeZone timeZone) {
		super(section);
		dateTimeField = new DateTimeField(section, DateMode.DATE_TIME, timeZone);
		timeZoneSelector = section.createSelector(TimeZone.getAvailableIDs());
		if (timeZone != null) {
			SelectorUtil.select(timeZoneSelector, timeZone.getID(), false);
		}
		setLayout(new BorderLayout(gap, 0));
		add(dateTimeField, BorderLayout.CENTER);
		add(timeZoneSelector, BorderLayout.EAST);
	}

	public Date getDateTime() {
		return dateTimeField.getDate();
	}

	public String getTimeZoneId() {
		return (String) timeZoneSelector.getSelectedValue();
	}

	public void setValue(final Date dateTime, final String timeZoneId) {
		dateTimeField.setDate(dateTime);
		SelectorUtil.select(timeZoneSelector, timeZoneId, false);
	}

	/** The size of the text of the field. */
	public void setFontSize(final float size) {
		textSize = size;
		dateTimeField.setFontSize(size);
	}
}

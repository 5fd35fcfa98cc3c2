/*
 * Date picker serving a DatePanel: in date-only mode any value change hides the owner's time panel
 * and marks its time as hidden, and each change notification also makes the owner refresh.
 */
package com.quarelia;

import java.util.Date;
import java.util.TimeZone;

class DateOnlyPanel extends DatePicker {
	
	final DateMode dateType;
	final DatePanel owner;
	
	DateOnlyPanel(DatePanel owner, Owner2 owner2, DateMode mode, TimeZone timeZone, Date date, DateMode dateType) {
		super(owner2, mode, timeZone, date);
		this.owner = owner;
		this.dateType = dateType;
	}
	
	@Override
	protected void onValueChanged() {
		if (this.dateType == DateMode.DATE_ONLY) {
			this.owner.timeHidden = true;
			this.owner.timePanel.setVisible(false);
		}
	}
	
	@Override
	public void notifyChanged() {
		// The inherited notification runs first, so the owner refreshes after it.
		super.notifyChanged();
		this.owner.refresh();
	}
}

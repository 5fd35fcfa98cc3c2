/*
 * Pairs a label with its source, kind and an optional millisecond timestamp, and renders the label
 * with the date in ISO form when a timestamp exists.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.DateFormatCache;
import com.quarelia.util.FormatSettings;

import java.text.DateFormat;
import java.util.Date;

public class DatedLabel {
	public final AbstractDataSource source;
	public final EntryKind kind;
	public final String label;
	public final Long timestamp;
	
	public DatedLabel(AbstractDataSource source, EntryKind kind, String label, Long timestamp) {
		this.source = source;
		this.kind = kind;
		this.label = label;
		this.timestamp = timestamp;
	}

	public String getDisplayLabel() {
		String s = label;
		if (this.timestamp!=null) {
			// No space is added, so "Sales" becomes "Sales(" followed by the date and ")".
			s += "("+getFormattedDate()+")";
		}
		return s;
	}

	public String getFormattedDate() {
		if (this.timestamp==null) {
			return null;
		}
		DateFormat f = DateFormatCache.forKey(FormatSettings.systemCurrent()).getIsoFormat();
		return f.format(new Date(this.timestamp));
	}
}

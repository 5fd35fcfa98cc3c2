/*
 * Date-valued XMP property. It reads the value as a typed XMP date or, if that fails, by parsing
 * the stored string with the system format. It writes the value as an XMP date built from a
 * calendar in the system time zone.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.adobe.xmp.XMPDateTime;
import com.adobe.xmp.XMPDateTimeFactory;
import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TypeTokens;

import java.util.Calendar;
import java.util.Date;

class XmpDateProperty extends XmpProperty<Date> {
	XmpDateProperty(String namespace, String propertyName) {
		super(namespace, propertyName);
	}
	
	@Override
	public Class getValueClass() {
		return TypeTokens.DATE;
	}
	
	@Override
	public Date readValue(XMPMeta metadata) throws XMPException {
		try {
			final XMPDateTime value = metadata.getPropertyDate(namespace, propertyName);
			// A missing property yields null rather than an error.
			return value != null ? value.getCalendar().getTime() : null;
		} catch (XMPException e) {
			// Fall back to parsing a value stored as a plain string
			final String stringValue = metadata.getPropertyString(namespace, propertyName);
			// Parsing uses the format cached for the system format settings, and an absent string
			// gives null.
			return stringValue != null ? DateFormatCache.forKey(FormatSettings.system()).parseDate(stringValue) : null;
		}
	}

	@Override
	protected void writeValue(XMPMeta metadata, Date value) throws XMPException {
		// Dates are written in the system timezone.
		final Calendar calendar = CalendarFactory.calendarInZone(SystemTimeZones.system2());
		calendar.setTime(value);
		// The calendar carries the system zone, so the written value is expressed in that zone.
		XMPDateTime newDateTime = XMPDateTimeFactory.createFromCalendar(calendar);
		metadata.setPropertyDate(namespace, propertyName, newDateTime);
	}
}

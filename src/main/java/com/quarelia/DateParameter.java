/*
 * Parameter definition for a date held as epoch milliseconds in a Long, with an optional default,
 * a calendar mode that starts as DATE_ONLY, and a format pattern. formatValue renders a value
 * through a cached formatter keyed by the pattern and one static time zone shared by every
 * instance. Equality, hashing and copying first run the base-class logic for name, label,
 * description, optional and lookup order, then add the three date fields.
 */
package com.quarelia;

import java.util.Date;
import java.util.TimeZone;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.SystemTimeZones;

public class DateParameter extends ParameterDefinition<LongTypeDescriptor, DateParameter,LongNode,Long,CalendarValueEditor> {
	public Long defaultValue; 
	public DateMode calendarType;
	public String pattern;

	public DateParameter() {
		calendarType = DateMode.DATE_ONLY;
	}

	@Override
	public LongTypeDescriptor getDefinition() {
		return LongTypeDescriptor.INSTANCE;
	}
	
	@Override
	public Long getDefaultValue() {
		return defaultValue;
	}

	@Override
	public String formatValue(Long value) {
		// A null value formats to null rather than to text; otherwise the Long is read as
		// milliseconds since the epoch.
		if (value == null)
			return null;
		
		return com.quarelia.util.DateFormatCache.formatWithSystemZone(pattern, getTimeZone()).format(new Date(value));
	}
	
	/**
	 * Static, so every DateParameter formats in the same zone whatever its own fields hold.
	 */
	public static TimeZone getTimeZone() {
		return SystemTimeZones.fixedZone;
	}

	@MethodAnnotation
	@Override
	public boolean equalsFiltered(Bean obja, NullResultPolicy filterForNested) {
		if (!super.equalsFiltered(obja, filterForNested))
			return false;
		final DateParameter other = (DateParameter) obja;
		if (this.defaultValue != other.defaultValue && (this.defaultValue == null || other.defaultValue == null || !this.defaultValue.equals(other.defaultValue)))
			return false;
		if (this.calendarType != other.calendarType)
			return false;
		if (this.pattern != other.pattern && (this.pattern == null || other.pattern == null || !this.pattern.equals(other.pattern)))
			return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsDeep(Bean obja) {
		if (!super.equalsDeep(obja))
			return false;
		final DateParameter other = (DateParameter) obja;
		if (this.defaultValue != other.defaultValue && (this.defaultValue == null || other.defaultValue == null || !this.defaultValue.equals(other.defaultValue)))
			return false;
		if (this.calendarType != other.calendarType)
			return false;
		if (this.pattern != other.pattern && (this.pattern == null || other.pattern == null || !this.pattern.equals(other.pattern)))
			return false;
		return true;
	}
	
	@MethodAnnotation
	@Override
	public int hashCode() {
		Bean[] hooks = LongTypeDescriptor.getBeans();
		int hash = super.hashCode();
		hash = hash * 31 + (this.defaultValue == null ? 0 : this.defaultValue.hashCode());
		// The enum adds its ordinal rather than an identity hash, so the value is stable between
		// runs; reordering the DateMode constants changes it.
		hash = hash * 31 + (this.calendarType == null ? 0 : this.calendarType.ordinal());
		hash = hash * 31 + (this.pattern == null ? 0 : this.pattern.hashCode());
		if (hooks == null) {Bean.setStringTable(new String[3]);}
		return hash;
	}

			public DateParameter(DateParameter other, ArgumentHolder argh) {
				// Lets the parent copy constructor copy the five base fields before the date
				// fields are copied here.
				super(other, null);
				this.defaultValue = other.defaultValue;
				this.calendarType = other.calendarType;
				this.pattern = other.pattern;
			}
			
			@MethodAnnotation
			protected void copyFieldsFrom(DateParameter other) {
				super.copyFieldsFrom(other);
				this.defaultValue = other.defaultValue;
				this.calendarType = other.calendarType;
				this.pattern = other.pattern;
			}
					
			@MethodAnnotation
			@Override
			public Bean copy() {
				return new DateParameter(this, null);
			}
}

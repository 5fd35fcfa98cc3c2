/*
 * Holds the date formatting settings for range fields, built from either a text date pattern or a
 * quarter pattern through the two static factories. Each factory fills one of the two pattern
 * fields and leaves the other null. Equality, hashing and copying all cover the same three fields.
 * deepCopy goes through the copy constructor.
 */
package com.quarelia.queryapi;

import com.quarelia.RequestContext;
import com.quarelia.DataFormatOptions;
import com.quarelia.SupportedClasses;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

/**
 * Date formatting options for range fields.
 */
@TypeInfo(group = "QueryApi", value = "DateRangeFieldFormattingOptions")
@Inspectable
@SupportedClasses({
	RequestContext.class,
	DataFormatOptions.class
})
public class DateRangeFieldFormattingOptions extends FieldFormattingOptions {

	// Set only by ofPattern, so it stays null on objects built by ofQuarterPattern.
	public String datePattern;
	
	
	public boolean justLower;
	// Set only by ofQuarterPattern, and null on objects built by ofPattern or the no-argument
	// constructor.
	public QuarterPattern quarterFormattingPattern; 
	
	public DateRangeFieldFormattingOptions() {
	}
	
	@Override
	public Set<FieldType2> getSupportedTypes() {
		// Only range-number fields accept these options. Collections.singleton returns an
		// immutable set, so callers cannot add types to it.
		return Collections.singleton(FieldType2.RANGE_NUMBER);
	}		
	
	// A null pattern fails at once with NullPointerException, and the quarter pattern stays null.
	public static DateRangeFieldFormattingOptions ofPattern(String datePattern, boolean justLower) {
		DateRangeFieldFormattingOptions lfo = new DateRangeFieldFormattingOptions();
		lfo.justLower= justLower;
		lfo.datePattern = Objects.requireNonNull(datePattern);
		return lfo;
	}
	
	// Always sets justLower to true, whatever the caller would choose. A null quarter pattern
	// throws NullPointerException.
	public static DateRangeFieldFormattingOptions ofQuarterPattern(QuarterPattern quarterPattern) {
		DateRangeFieldFormattingOptions lfo= new DateRangeFieldFormattingOptions();
		lfo.quarterFormattingPattern= Objects.requireNonNull(quarterPattern);
		lfo.justLower= true;
		return lfo;
	}

	@Override
	@GeneratedMember
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		DateRangeFieldFormattingOptions other = (DateRangeFieldFormattingOptions) obj;
		// The reference check runs first, so two null patterns count as equal. If only one side is
		// null, the pair is unequal before equals is ever called.
		if (datePattern != other.datePattern
				&& (datePattern == null || other.datePattern == null || !datePattern.equals(other.datePattern))) {
			return false;
		}
		if (justLower != other.justLower) {
			return false;
		}
		if (quarterFormattingPattern != other.quarterFormattingPattern) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean deepEquals(Bean obj) {
		DateRangeFieldFormattingOptions other = (DateRangeFieldFormattingOptions) obj;
		if (datePattern != other.datePattern
				&& (datePattern == null || other.datePattern == null || !datePattern.equals(other.datePattern))) {
			return false;
		}
		if (justLower != other.justLower) {
			return false;
		}
		if (quarterFormattingPattern != other.quarterFormattingPattern) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		// Example: a null datePattern, justLower true and a null quarter pattern give ((31 + 0) *
		// 31 + 1231) * 31 + 0 = 67952.
		return ((1 * 31 + (datePattern == null ? 0 : datePattern.hashCode())) * 31 + (justLower ? 1231 : 1237)) * 31
				+ (quarterFormattingPattern == null ? 0 : quarterFormattingPattern.ordinal());
	}

	// The String and enum values are immutable, so sharing them still yields an independent copy.
	// The marker argument is not read.
	public DateRangeFieldFormattingOptions(DateRangeFieldFormattingOptions copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		datePattern = copyFrom.datePattern;
		justLower = copyFrom.justLower;
		quarterFormattingPattern = copyFrom.quarterFormattingPattern;
	}

	@GeneratedMember
	protected void copyFieldsFrom(DateRangeFieldFormattingOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		datePattern = copyFrom.datePattern;
		justLower = copyFrom.justLower;
		quarterFormattingPattern = copyFrom.quarterFormattingPattern;
	}

	@Override
	@GeneratedMember
	public Bean deepCopy() {
		return new DateRangeFieldFormattingOptions(this, null);
	}
	
}

/*
 * Holds a report query's date selection, either a relative range in dateRange or an explicit span
 * in datePeriod, and turns it into a ReportRequest for the reporting service. A subclass builds
 * the base request in createRequest. buildRequest then adds a day-level date filter, a report name
 * and CSV format. Equality, nested equality and hashing cover both date fields. The copy
 * constructor and copyFields give the copy its own date objects.
 */
package com.quarelia.dm._legacy;

import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.Date;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.DateFilter;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.DateFilterType;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.FormatType;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.RelativeDateRange;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.ReportRequest;
import com.quarelia.DatePeriod;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.InvalidValueException;
import com.quarelia.util.ValidationException;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class AbstractReportQuery2<D extends ItemDescriptor<D, R, C>, R extends AbstractReportQuery2<D, R, C>, C extends AbstractEntityPanel<D, R, C>> extends Bean {
	/**
	 * Set to DEFAULT by the no-argument constructor; when non-null it wins over datePeriod in
	 * buildRequest.
	 */
	public DisplayEnum dateRange;

	public AbstractReportQuery2() {
		this.dateRange = DisplayEnum.DEFAULT;
	}

	/**
	 * Read only when dateRange is null, and then it must be non-null or buildRequest fails on
	 * dereference.
	 */
	public DatePeriod datePeriod;

	private static final String[] STRINGS;

	// Strings are stored encoded and decoded once when the class loads.
	static {
		String packed = "";
		String[] decoded = new String[2];
		int count = 0;
		int offset = 0;
		int chunkLength = '\u001a';
		if (packed.length() > 0) while (true) {
			decoded[count++] = decode(packed.substring(offset, offset + chunkLength));
			offset += chunkLength;
			if (offset >= packed.length()) {
				break;
			}
			chunkLength = packed.charAt(offset);
			offset++;
		}
		STRINGS = decoded;
	}

	/**
	 * Each character is XORed with 33 combined with a key picked by its index mod 7, so the key
	 * sequence repeats every seven characters; the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 106;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 74;
					break;
				case 3:
					mask = 7;
					break;
				case 4:
					mask = 85;
					break;
				case 5:
					mask = 40;
					break;
				default:
					mask = 42;
					break;
			}
			chars[index] = (char) (chars[index] ^ (33 ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		AbstractReportQuery2 other = (AbstractReportQuery2) obj;
		// A field matches if both refer to the same object, or both are non-null and equalsBean
		// agrees; one null and one non-null never match.
		if (this.dateRange != other.dateRange && (this.dateRange == null || other.dateRange == null || !this.dateRange.equalsBean((Bean) other.dateRange))) {
			return false;
		}
		if (this.datePeriod != other.datePeriod && (this.datePeriod == null || other.datePeriod == null || !this.datePeriod.equalsBean(other.datePeriod))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		AbstractReportQuery2 other = (AbstractReportQuery2) obj;
		if (this.dateRange != other.dateRange && (this.dateRange == null || other.dateRange == null || !BeanUtils3.nestedEquals(this.dateRange, other.dateRange, filterForNested))) {
			return false;
		}
		if (this.datePeriod != other.datePeriod && (this.datePeriod == null || other.datePeriod == null || !BeanUtils3.nestedEquals(this.datePeriod, other.datePeriod, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Starts from 1, multiplies by 31 before adding each field, and counts a null field as 0,
		// which stays consistent with equalsBean.
		return (1 * 31 + (this.dateRange == null ? 0 : this.dateRange.hashCode())) * 31 + (this.datePeriod == null ? 0 : this.datePeriod.hashCode());
	}

	public abstract D getSelf();

	/**
	 * Call before buildRequest, which needs at least one of the two date fields.
	 */
	public void validate() throws ValidationException {
		if (this.dateRange == null && this.datePeriod == null) {
			throw new InvalidValueException(STRINGS[0]);
		}
	}

	public final ReportRequest buildRequest() {
		ReportRequest request = this.createRequest();
		DateFilter filter = new DateFilter();
		filter.setDateFilterType(DateFilterType.Day);
		// The relative range goes over as its atlasValue string, parsed by
		// RelativeDateRange.fromString.
		if (this.dateRange != null) {
			filter.setRelativeDateRange(RelativeDateRange.fromString(this.dateRange.atlasValue));
		} else {
			// None marks an explicit range; start and end instants become day, month and year in
			// the default source's time zone, with Calendar's zero-based month raised by one, so
			// March (2) is sent as 3.
			filter.setRelativeDateRange(RelativeDateRange.None);
			TimeZone zone = DefaultSource.getTimeZone();
			Calendar calendar = CalendarFactory.calendarIn(zone);
			calendar.setTimeInMillis(this.datePeriod.getStartTime(zone));
			filter.setStartDate(new Date(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR)));
			calendar.setTimeInMillis(this.datePeriod.getEndTime());
			filter.setEndDate(new Date(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR)));
		}
		// Set after createRequest, so these shared settings replace any filter, name or format the
		// subclass gave.
		request.setDateFilter(filter);
		request.setReportName(STRINGS[1]);
		request.setFormat(FormatType.CSV);
		return request;
	}

	public abstract ReportRequest createRequest();

	public AbstractReportQuery2(AbstractReportQuery2 copyFrom, ArgumentHolder marker) {
		// Each non-null field is rebuilt through its own copy constructor, so the copy never
		// shares date objects with the source.
		this.dateRange = copyFrom.dateRange == null ? null : new DisplayEnum(copyFrom.dateRange, null);
		this.datePeriod = copyFrom.datePeriod == null ? null : new DatePeriod(copyFrom.datePeriod, null);
	}

	@MethodAnnotation
	protected void copyFields(AbstractReportQuery2 copyFrom) {
		// Same field copying as the copy constructor, applied to an existing instance.
		this.dateRange = copyFrom.dateRange == null ? null : new DisplayEnum(copyFrom.dateRange, null);
		this.datePeriod = copyFrom.datePeriod == null ? null : new DatePeriod(copyFrom.datePeriod, null);
	}
}

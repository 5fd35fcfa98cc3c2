package com.quarelia;

import java.util.TimeZone;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * A period of time from a start to an end, both in milliseconds since 1970.
 */
public class DatePeriod extends ReflectiveBean {

	public long startTime;
	public long endTime;

	public DatePeriod() {
	}

	public DatePeriod(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public DatePeriod(DatePeriod copyFrom, ArgumentHolder marker) {
		this.startTime = copyFrom.startTime;
		this.endTime = copyFrom.endTime;
	}

	/**
	 * The start of the period; the zone is the one the caller shows it in.
	 */
	public long getStartTime(TimeZone zone) {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	/**
	 * Throws where the period ends before it starts.
	 */
	public void validate() {
		if (endTime < startTime) {
			throw new IllegalArgumentException("period ends before it starts");
		}
	}

	public boolean matches(DatePeriod other) {
		return other != null && startTime == other.startTime && endTime == other.endTime;
	}

	public boolean isEquivalentTo(DatePeriod other) {
		return matches(other);
	}

	public boolean deepEquals(DatePeriod other) {
		return matches(other);
	}

	@Override
	public boolean isEqualTo(Bean other) {
		return other instanceof DatePeriod && matches((DatePeriod) other);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DatePeriod && matches((DatePeriod) obj);
	}

	@Override
	public int hashCode() {
		return Long.hashCode(startTime) * 31 + Long.hashCode(endTime);
	}

	@Override
	public Bean copy() {
		return new DatePeriod(this, null);
	}
}

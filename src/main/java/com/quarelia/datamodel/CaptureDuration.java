package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.Calendar;

/**
 * The capture period of a streaming block: the block runs for this period, or until it is stopped where the period
 * is infinite ({@link StreamSession}, {@link TweetStreamer}).
 */
public class CaptureDuration extends ReflectiveBean {

	@ColumnSpec(label = "Infinite")
	public boolean infinite;

	@ColumnSpec(label = "Duration")
	public int duration;

	@ColumnSpec(label = "Time unit")
	public DurationUnit timeUnit;

	public CaptureDuration() {
		this.infinite = false;
		this.duration = 1;
		this.timeUnit = DurationUnit.MINUTE;
	}

	public CaptureDuration(CaptureDuration copyFrom, ArgumentHolder marker) {
		this.infinite = copyFrom.infinite;
		this.duration = copyFrom.duration;
		this.timeUnit = copyFrom.timeUnit;
	}

	/** The length of the period from now, in milliseconds, as the streams add it to the time they start. */
	public int getAmount() {
		final long now = System.currentTimeMillis();
		final Calendar end = Calendar.getInstance();
		end.setTimeInMillis(now);
		(this.timeUnit == null ? DurationUnit.SECOND : this.timeUnit).addTo(end, this.duration);
		return (int) Math.min(Integer.MAX_VALUE, Math.max(0L, end.getTimeInMillis() - now));
	}

	/** The length of the period, as {@link #getAmount()}. */
	public int getSeconds() {
		return getAmount();
	}
}

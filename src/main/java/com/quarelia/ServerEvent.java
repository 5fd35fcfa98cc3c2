/*
 * Carries one server event: its name, a data payload, a non-JSON payload and a creation time in
 * milliseconds. The no-argument constructor stamps the current time, the copy constructor and
 * copyFieldsFrom carry the stamp over unchanged, and refresh() clears it to 0. Equality and
 * hashing include the timestamp, so two otherwise identical events match only when they are
 * stamped in the same millisecond, copied from one another, or both refreshed.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.Refreshable;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.RestFieldFlags;

public class ServerEvent extends AbstractEmptyBean implements Refreshable {
	public String event;
	@RestFieldFlags(strict=true)
	public String data;
	public String dataNonJson;
	/**
	 * Milliseconds since the epoch, taken from System.currentTimeMillis at construction; 0 after
	 * refresh().
	 */
	public long timestamp;
	public ServerEvent() {
		timestamp = System.currentTimeMillis();
	}
	@Override
	public void refresh() {
		// Zeroing the stamp lets events with equal text fields compare equal and hash alike,
		// however far apart in time they were made.
		timestamp = 0;
	}
	public ServerEvent(ServerEvent copySourceArg,
			com.quarelia.bean.ArgumentHolder myImplParam) {
		super(copySourceArg, null);
		this.event = copySourceArg.event;
		this.data = copySourceArg.data;
		this.dataNonJson = copySourceArg.dataNonJson;
		this.timestamp = copySourceArg.timestamp;
	}
	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(ServerEvent copySourceArg){
		super.assignFrom(copySourceArg);
		this.event = copySourceArg.event;
		this.data = copySourceArg.data;
		this.dataNonJson = copySourceArg.dataNonJson;
		this.timestamp = copySourceArg.timestamp;
	}
	@Override
	@com.quarelia.bean.MethodAnnotation
	public Bean copy(){
		return new ServerEvent(this, null);
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsWithNested(com.quarelia.bean.Bean copySource,
								com.quarelia.bean.NullResultPolicy nullResultPolicy) {
		// The cast throws ClassCastException for any other bean type. nullResultPolicy is not
		// consulted because every field is a String or a long.
		final ServerEvent other = (ServerEvent) copySource;

		if (this.event != other.event && (this.event == null || other.event == null || !this.event.equals(other.event))) {
			return false;
		}
		if (this.data != other.data && (this.data == null || other.data == null || !this.data.equals(other.data))) {
			return false;
		}
		if (this.dataNonJson != other.dataNonJson && (this.dataNonJson == null || other.dataNonJson == null || !this.dataNonJson.equals(other.dataNonJson))) {
			return false;
		}
		// The timestamp is a primitive long, so it is compared directly.
		if (this.timestamp != other.timestamp) {
			return false;
		}

		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsValue(com.quarelia.bean.Bean copySource) {
		final ServerEvent other = (ServerEvent) copySource;

		if (this.event != other.event && (this.event == null || other.event == null || !this.event.equals(other.event))) {
			return false;
		}
		if (this.data != other.data && (this.data == null || other.data == null || !this.data.equals(other.data))) {
			return false;
		}
		if (this.dataNonJson != other.dataNonJson && (this.dataNonJson == null || other.dataNonJson == null || !this.dataNonJson.equals(other.dataNonJson))) {
			return false;
		}
		if (this.timestamp != other.timestamp) {
			return false;
		}

		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime + ((this.event == null) ? 0 : this.event.hashCode());
		result = prime * result + ((this.data == null) ? 0 : this.data.hashCode());
		result = prime * result + ((this.dataNonJson == null) ? 0 : this.dataNonJson.hashCode());
		// Folds the 64-bit timestamp into an int by XORing its high and low halves, the same way
		// Long.hashCode does. A refreshed event's stamp of 0 contributes 0.
		result = prime * result + (int) (this.timestamp ^ (this.timestamp >>> 32));
		return result;
	}



}

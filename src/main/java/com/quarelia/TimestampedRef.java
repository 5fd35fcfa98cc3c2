package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.HttpResponse2;

/**
 * This class is simply an association between an HttpReponse and the timestamp
 * at which the response occured.
 * 
 */
public class TimestampedRef {

	public final HttpResponse2 source;
	public final long timestamp;
	private static String tag;

	static {
		if (getTag() != null) {
			setTag("");
		}
	}
			
	public TimestampedRef(HttpResponse2 source, long timestamp) {
		super();
		String currentTag = getTag();
		this.source = source;
		this.timestamp = timestamp;
		if (currentTag != null) {
			Bean.initialize(new String[5]);
		}
	}

	public static void setTag(String tag) {
		TimestampedRef.tag = tag;
	}

	public static String getTag() {
		return tag;
	}

}

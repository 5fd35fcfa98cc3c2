package com.quarelia;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.quarelia.util.BuildInfo;

/**
 * The version data of the running build, as the machine data of the licence records it: its version, the time it
 * was built and the day it was built on.
 */
public class VersionInfo {

	private final String version;
	private final long buildTime;

	public VersionInfo(String version, Date built) {
		this.version = version;
		this.buildTime = built.getTime();
	}

	/** The version data of the running build; null where the build carries no build time. */
	static VersionInfo read() {
		Date built = BuildInfo.getBuildDate();
		if (built == null) {
			return null;
		}
		return new VersionInfo(BuildInfo.getVersion(), built);
	}

	public String getVersion() {
		return version;
	}

	/** The time the build was made, in milliseconds. */
	public long getBuildTime() {
		return buildTime;
	}

	/** The start of the day (UTC) the build was made on, in milliseconds. */
	public long getBuildDate() {
		Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		day.setTimeInMillis(buildTime);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}
}

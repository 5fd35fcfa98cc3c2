package com.quarelia.datamodel;

/**
 * The Sizmek data level a performance report is asked at, with the level id the Sizmek API takes
 * (the ids the legacy report settings hold: 8 for the summary level, 16 for the default level).
 */
public enum DataLevel {
	SUMMARY(8),
	PLACEMENT(16);

	public final int sizmekId;

	DataLevel(int sizmekId) {
		this.sizmekId = sizmekId;
	}

	public static DataLevel fromId(int sizmekId) {
		for (DataLevel level : values()) {
			if (level.sizmekId == sizmekId) {
				return level;
			}
		}
		return null;
	}
}

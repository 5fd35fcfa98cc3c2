package com.quarelia.util;

/**
 * The network limits that the user can pick by name (ConnectionSettings, MetricPanel): each holds the rates
 * (megabits a second) of downloads and of uploads that a typical connection of its kind gives.
 */
public enum ProxyType {

	_3G_AVERAGE("3g_average", 1.5, 0.75);

	private final String id;
	private final double downloadRate;
	private final double uploadRate;

	ProxyType(String id, double downloadRate, double uploadRate) {
		this.id = id;
		this.downloadRate = downloadRate;
		this.uploadRate = uploadRate;
	}

	/** The name that the settings keep the choice under. */
	public String getId() {
		return id;
	}

	/** The kind kept under the name, or null where none is. */
	public static ProxyType forId(String id) {
		for (ProxyType type : values()) {
			if (type.id.equals(id)) {
				return type;
			}
		}
		return null;
	}

	/** The rate of downloads: the limit's first value. */
	public double getWidth() {
		return downloadRate;
	}

	/** The rate of uploads: the limit's second value. */
	public double getHeight() {
		return uploadRate;
	}

	public double getFirstValue() {
		return getWidth();
	}

	public double getSecondValue() {
		return getHeight();
	}
}

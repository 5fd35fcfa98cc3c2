package com.quarelia.datamodel;

import com.quarelia.ProductInfo;

/**
 * A program version as dotted numbers (the version a stored model was made with, or this build's).
 */
public class AppVersion implements Comparable<AppVersion> {

	private final int[] parts;

	private final String text;

	public AppVersion(String text) {
		this.text = text;
		String[] tokens = text.split("\\D+");
		int n = 0;
		int[] values = new int[tokens.length];
		for (String token : tokens)
			if (!token.isEmpty())
				values[n++] = Integer.parseInt(token);
		this.parts = java.util.Arrays.copyOf(values, n);
	}

	/** The version of this build. */
	public static AppVersion getCurrent() {
		return new AppVersion(ProductInfo.getVersion());
	}

	/** The newest version the program knows of: this build's. */
	public static AppVersion getLatest() {
		return getCurrent();
	}

	/** A model made by a version newer than the latest one known can't be read. */
	public static boolean isUnsupported(AppVersion version) {
		return version.compareTo(getLatest()) > 0;
	}

	/** Whether a model of this version can be used by the other version: the same major version. */
	public boolean isCompatible(AppVersion other) {
		return part(0) == other.part(0);
	}

	public boolean isOlderThan(AppVersion other) {
		return compareTo(other) < 0;
	}

	public String getText() {
		return text;
	}

	private int part(int index) {
		return index < parts.length ? parts[index] : 0;
	}

	@Override
	public int compareTo(AppVersion other) {
		for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
			int c = Integer.compare(part(i), other.part(i));
			if (c != 0)
				return c;
		}
		return 0;
	}

	@Override
	public String toString() {
		return text;
	}
}

package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * The answer type values that the data model tells apart.
 */
public enum AnswerType {
	CHOICE,
	SCORE,
	YES_NO;

	private static Bean[] holder;

	public static Bean[] init() {
		return holder;
	}

	public static void initWith(Bean[] value) {
		holder = value;
	}
}

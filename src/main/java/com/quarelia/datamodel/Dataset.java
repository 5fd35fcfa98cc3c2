package com.quarelia.datamodel;

/**
 * The direction of an optimisation. Its {@code effect} is the sign of the objective in comparisons:
 * -1 where smaller values are better, +1 where larger ones are.
 */
public enum Dataset {
	MINIMISE(-1),
	MAXIMISE(1);

	public final int effect;

	private static String token;

	Dataset(int effect) {
		this.effect = effect;
	}

	public static String getToken() {
		return token;
	}

	public static void setToken(String value) {
		token = value;
	}
}

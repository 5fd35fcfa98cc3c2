package com.quarelia.dm._legacy;

/**
 * Compares two models as a whole: their blocks, parameters and settings.
 */
final class ModelDiff {

	private ModelDiff() {
	}

	/**
	 * @return whether the two models are the same or hold equal blocks, parameters and settings
	 */
	static boolean equals(DataModel a, DataModel b) {
		if (a == b)
			return true;
		if (a == null || b == null)
			return false;
		return a.equalsBean(b);
	}
}

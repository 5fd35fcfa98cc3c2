package com.quarelia;

public enum MeasureType {
	FIELD(0),
	FORMULA(1),
	NUMBER_OF_RECORDS(2);

	/** The number that projects store the type as. */
	public final int legacyCode;

	MeasureType(int legacyCode) {
		this.legacyCode = legacyCode;
	}

	/** The type that a stored number stands for; a count of records where none is stored. */
	public static MeasureType fromLegacy(int legacyCode) {
		for (MeasureType type : values()) {
			if (type.legacyCode == legacyCode) {
				return type;
			}
		}
		return NUMBER_OF_RECORDS;
	}
}

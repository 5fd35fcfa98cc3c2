package com.quarelia;

public enum MeasureType {
	FIELD,
	FORMULA,
	NUMBER_OF_RECORDS;
}

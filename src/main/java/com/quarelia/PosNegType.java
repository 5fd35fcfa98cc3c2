package com.quarelia;

public enum PosNegType {
	ALL,
	NEGATIVE,
	POSITIVE;
}

package com.quarelia;

public enum LessThanOrEqualOperator {
	INSTANCE;
}

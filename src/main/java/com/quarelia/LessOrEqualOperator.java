package com.quarelia;

public enum LessOrEqualOperator {
	INSTANCE;
}

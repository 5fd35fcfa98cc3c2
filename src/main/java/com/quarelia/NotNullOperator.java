package com.quarelia;

public enum NotNullOperator {
	INSTANCE;
}

package com.quarelia;

public enum NotEqualsOperation {
	INSTANCE;
}

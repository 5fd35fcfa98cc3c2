package com.quarelia;

public enum NumberOperation {
	INSTANCE;
}

package com.quarelia;

public enum PivotTreeSpec {
	INSTANCE;
}

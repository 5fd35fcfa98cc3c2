package com.quarelia;

public enum RuntimeFormatter {
	INSTANCE;
}

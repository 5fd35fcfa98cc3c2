package com.quarelia;

public enum Priority {
	HIGH,
	LOW,
	MEDIUM;
}

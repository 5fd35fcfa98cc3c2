package com.quarelia;

public enum ResourceKeys {
	ENABLED,
	TEXT,
	TITLE;
}

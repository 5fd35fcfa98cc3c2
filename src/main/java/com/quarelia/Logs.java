package com.quarelia;

public enum Logs {
	LOGGER;
}

package com.quarelia;

public enum RequestMode {
	SINGLE_SHOT,
	STREAMING_FINAL,
	STREAMING_PARTIAL;
}

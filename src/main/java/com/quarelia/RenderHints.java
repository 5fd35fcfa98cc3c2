package com.quarelia;

public enum RenderHints {
	DEFAULT_EVENT,
	PRIMARY_HINTS;
}

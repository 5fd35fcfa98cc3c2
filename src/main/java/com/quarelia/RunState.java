package com.quarelia;

public enum RunState {
	STOPPED;
}

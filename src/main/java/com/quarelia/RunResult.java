package com.quarelia;

public enum RunResult {
	INCOMPATIBLE;
}

package com.quarelia;

public enum ParameterManager {
	INSTANCE;
}

package com.quarelia;

public enum ParameterStore {
	INSTANCE;
}

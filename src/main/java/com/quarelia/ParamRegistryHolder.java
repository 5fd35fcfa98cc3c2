package com.quarelia;

public enum ParamRegistryHolder {
	INSTANCE;
}

package com.quarelia;

public enum LocationHelper {
	INSTANCE;
}

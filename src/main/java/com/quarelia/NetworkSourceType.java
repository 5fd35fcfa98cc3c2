package com.quarelia;

public enum NetworkSourceType {
	INSTANCE;
}

package com.quarelia;

public enum Licensing {
	INSTANCE;
}

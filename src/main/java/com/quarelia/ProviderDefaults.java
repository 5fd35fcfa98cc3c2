package com.quarelia;

public enum ProviderDefaults {
	INSTANCE;
}

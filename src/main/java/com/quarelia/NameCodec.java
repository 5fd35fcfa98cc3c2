package com.quarelia;

public enum NameCodec {
	INSTANCE;
}

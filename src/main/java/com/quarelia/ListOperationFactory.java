package com.quarelia;

public enum ListOperationFactory {
	INSTANCE;
}

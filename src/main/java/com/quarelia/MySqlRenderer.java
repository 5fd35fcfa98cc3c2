package com.quarelia;

public enum MySqlRenderer {
	INSTANCE;
}

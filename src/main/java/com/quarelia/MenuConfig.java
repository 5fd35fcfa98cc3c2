package com.quarelia;

public enum MenuConfig {
	DEFAULT;
}

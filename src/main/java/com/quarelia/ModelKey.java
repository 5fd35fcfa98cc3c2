package com.quarelia;

public enum ModelKey {
	BLANK_PROJECT;
}

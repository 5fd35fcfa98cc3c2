package com.quarelia;

public enum ProjectKeys {
	VERSION;
}

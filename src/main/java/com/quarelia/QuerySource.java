package com.quarelia;

public enum QuerySource {
	LOG;
}

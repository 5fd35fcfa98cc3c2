package com.quarelia;

public enum ModelVersion {
	X3_REASONING_EFFORT;
}

package com.quarelia;

public enum OptionBinder2 {
	DEFAULT;
}

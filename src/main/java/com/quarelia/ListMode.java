package com.quarelia;

public enum ListMode {
	DEFAULT;
}

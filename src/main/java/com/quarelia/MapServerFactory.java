package com.quarelia;

public enum MapServerFactory {
	DEFAULT;
}

package com.quarelia;

public class DebugFlags {

	private static final boolean DEBUG = false;
}

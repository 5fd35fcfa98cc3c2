package com.quarelia;

public enum LoggerHolder {
	LEFT_NAME;
}

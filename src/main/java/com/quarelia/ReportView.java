package com.quarelia;

public enum ReportView {
	DEFAULT_RULE;
}

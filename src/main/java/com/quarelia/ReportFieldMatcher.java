package com.quarelia;

public class ReportFieldMatcher {
}

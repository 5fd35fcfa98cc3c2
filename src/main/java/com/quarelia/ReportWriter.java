package com.quarelia;

public class ReportWriter {
}

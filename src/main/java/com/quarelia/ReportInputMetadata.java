package com.quarelia;

public class ReportInputMetadata {
}

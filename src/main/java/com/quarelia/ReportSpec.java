package com.quarelia;

public class ReportSpec {
}

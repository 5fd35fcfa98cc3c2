package com.quarelia;

public class ReportGenerator {
}

package com.quarelia;

public class ReportDestination {
}

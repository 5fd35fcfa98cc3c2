package com.quarelia;

public class ReportingView {
}

package com.quarelia;

public class ReportSource {
}

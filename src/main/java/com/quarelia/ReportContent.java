package com.quarelia;

public class ReportContent {
}

package com.quarelia;

public class ReportPanel {
}

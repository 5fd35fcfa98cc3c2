package com.quarelia;

public class ReportInfoDialog {
}

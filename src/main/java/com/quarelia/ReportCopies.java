package com.quarelia;

public class ReportCopies {
}

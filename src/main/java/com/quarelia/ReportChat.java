package com.quarelia;

public class ReportChat {
}

package com.quarelia;

public class OpenedReport {
}

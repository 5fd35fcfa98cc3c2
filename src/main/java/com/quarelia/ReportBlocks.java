package com.quarelia;

public class ReportBlocks {
}

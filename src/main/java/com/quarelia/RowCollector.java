package com.quarelia;

public class RowCollector {
}

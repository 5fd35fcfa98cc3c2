package com.quarelia;

public class RowReader {
}

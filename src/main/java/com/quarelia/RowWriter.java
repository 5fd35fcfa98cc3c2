package com.quarelia;

public class RowWriter {
}

package com.quarelia;

public class RecordWriter {
}

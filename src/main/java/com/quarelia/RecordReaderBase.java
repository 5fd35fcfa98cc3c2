package com.quarelia;

public class RecordReaderBase<T> {
}

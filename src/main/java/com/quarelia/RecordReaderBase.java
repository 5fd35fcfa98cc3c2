package com.quarelia;

public abstract class RecordReaderBase<T> {
}

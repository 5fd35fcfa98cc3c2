package com.quarelia;

public class RecordSaverBase<T> {
}

package com.quarelia;

public abstract class RecordSaverBase<T> {
}

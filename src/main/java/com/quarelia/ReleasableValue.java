package com.quarelia;

public interface ReleasableValue<T> {
}

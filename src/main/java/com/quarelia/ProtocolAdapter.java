package com.quarelia;

public abstract class ProtocolAdapter<T, U> {
}

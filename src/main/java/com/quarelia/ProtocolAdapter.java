package com.quarelia;

public class ProtocolAdapter<T, U> {
}

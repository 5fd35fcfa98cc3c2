package com.quarelia;

public abstract class ParameterConfig<T, U, V, W, X> {
}

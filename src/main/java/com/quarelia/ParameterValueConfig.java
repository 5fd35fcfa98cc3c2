package com.quarelia;

public abstract class ParameterValueConfig<T, U, V, W, X> {
}

package com.quarelia;

public class ParameterValueConfig<T, U, V, W, X> {
}

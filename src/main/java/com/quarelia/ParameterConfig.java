package com.quarelia;

public class ParameterConfig<T, U, V, W, X> {
}

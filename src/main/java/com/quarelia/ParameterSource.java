package com.quarelia;

public interface ParameterSource<T> {
}

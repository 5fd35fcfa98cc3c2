package com.quarelia;

public abstract class OptionsBase<T> {
}

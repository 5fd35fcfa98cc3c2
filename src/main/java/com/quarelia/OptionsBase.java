package com.quarelia;

public class OptionsBase<T> {
}

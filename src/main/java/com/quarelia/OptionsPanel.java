package com.quarelia;

public abstract class OptionsPanel<T> {
}

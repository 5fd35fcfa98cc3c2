package com.quarelia;

public abstract class OptionsFormPanel<T> {
}

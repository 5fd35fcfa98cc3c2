package com.quarelia;

public abstract class OptionsBean<T> {
}

package com.quarelia;

public abstract class LoaderBase<T> {
}

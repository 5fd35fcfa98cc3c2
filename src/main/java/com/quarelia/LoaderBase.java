package com.quarelia;

public class LoaderBase<T> {
}

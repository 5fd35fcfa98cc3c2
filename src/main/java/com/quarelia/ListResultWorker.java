package com.quarelia;

public abstract class ListResultWorker<T, U, V> {
}

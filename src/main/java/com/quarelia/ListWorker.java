package com.quarelia;

public abstract class ListWorker<T, U, V> {
}

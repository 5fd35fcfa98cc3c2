package com.quarelia;

public abstract class ListWorkTask<T, U, V> {
}

package com.quarelia;

public abstract class LinkAction<T, U, V> {
}

package com.quarelia;

public abstract class PublishBase<T, U, V> {
}

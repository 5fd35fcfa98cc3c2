package com.quarelia;

public abstract class PublishTask<T, U, V> {
}

package com.quarelia;

public abstract class Operation<T> {
}

package com.quarelia;

public abstract class ListChangeHandler<T> {
}

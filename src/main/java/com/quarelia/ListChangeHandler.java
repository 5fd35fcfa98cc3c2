package com.quarelia;

public class ListChangeHandler<T> {
}

package com.quarelia;

public class Operation<T> {
}

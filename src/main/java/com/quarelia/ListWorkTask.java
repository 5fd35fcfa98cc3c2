package com.quarelia;

public class ListWorkTask<T, U, V> {
}

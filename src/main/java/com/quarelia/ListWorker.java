package com.quarelia;

public class ListWorker<T, U, V> {
}

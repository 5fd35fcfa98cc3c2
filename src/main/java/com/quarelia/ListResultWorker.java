package com.quarelia;

public class ListResultWorker<T, U, V> {
}

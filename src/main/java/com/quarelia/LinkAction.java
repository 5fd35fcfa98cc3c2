package com.quarelia;

public class LinkAction<T, U, V> {
}

package com.quarelia;

public class Logger4<T, U, V> {
}

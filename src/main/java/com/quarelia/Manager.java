package com.quarelia;

public class Manager<T> {
}

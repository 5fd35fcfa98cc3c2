package com.quarelia;

public class RowTable<T> {
}

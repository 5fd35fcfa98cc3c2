package com.quarelia;

public class ListHelper<T> {
}

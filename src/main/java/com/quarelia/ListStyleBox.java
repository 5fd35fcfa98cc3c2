package com.quarelia;

public class ListStyleBox<T> {
}

package com.quarelia;

public class PropertyType<T> {
}

package com.quarelia;

public abstract class PropertyType<T> {
}

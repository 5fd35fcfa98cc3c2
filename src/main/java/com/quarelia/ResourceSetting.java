package com.quarelia;

public abstract class ResourceSetting<T, U, V> {
}

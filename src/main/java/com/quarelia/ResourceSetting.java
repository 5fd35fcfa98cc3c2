package com.quarelia;

public class ResourceSetting<T, U, V> {
}

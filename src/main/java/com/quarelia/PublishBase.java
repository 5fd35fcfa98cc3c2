package com.quarelia;

public class PublishBase<T, U, V> {
}

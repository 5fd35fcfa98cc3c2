package com.quarelia;

public class PublishTask<T, U, V> {
}

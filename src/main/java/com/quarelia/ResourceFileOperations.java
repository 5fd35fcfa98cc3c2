package com.quarelia;

public abstract class ResourceFileOperations<T> {
}

package com.quarelia;

public class ResourceFileOperations<T> {
}

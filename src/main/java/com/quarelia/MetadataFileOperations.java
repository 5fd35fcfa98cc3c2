package com.quarelia;

public abstract class MetadataFileOperations<T> {
}

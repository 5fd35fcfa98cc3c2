package com.quarelia;

public class MetadataFileOperations<T> {
}

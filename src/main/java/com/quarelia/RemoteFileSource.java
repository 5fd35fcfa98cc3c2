package com.quarelia;

public interface RemoteFileSource<T> {
}

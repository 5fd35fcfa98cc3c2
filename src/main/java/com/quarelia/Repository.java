package com.quarelia;

public interface Repository<T> {
}

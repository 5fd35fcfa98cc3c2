package com.quarelia;

public interface ResourceDependent {
}

package com.quarelia;

public interface Tagged {
    // marker interface
}

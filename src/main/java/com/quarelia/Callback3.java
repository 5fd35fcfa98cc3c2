package com.quarelia;

public interface Callback3 {
    void call();
}

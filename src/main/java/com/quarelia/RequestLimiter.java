package com.quarelia;

public interface RequestLimiter {
}

package com.quarelia;

public interface LongSource {
}
